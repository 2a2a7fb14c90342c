/*
 * Personal center screen: sets the layout and title, then makes sure a single
 * PersonalCenterFragment sits in R.id.more_center.
 */
package wind.deposit.bussiness.more;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

/**
 * 个人中心主界面
 */
public class PersonalCenterActivity extends BaseFundActivity
{
    public PersonalCenterFragment personalCenterFragment;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_more_center);
        navigationBar.setTitle(getString(R.string.personal_center_title));
        
        FragmentManager fm = getSupportFragmentManager();
        // Shows the fragment when it is already added, and otherwise adds it into
        // R.id.more_center. Either way, the transaction is committed last.
        FragmentTransaction ft = fm.beginTransaction();
        if (personalCenterFragment == null) {
            // After the activity is recreated, the FragmentManager may already have restored the
            // fragment, so it is looked up before a new one is made; this avoids adding a second
            // copy to the same container.
            personalCenterFragment = (PersonalCenterFragment) fm.findFragmentById(R.id.more_center);
        }
        if (personalCenterFragment == null) {
	        personalCenterFragment = new PersonalCenterFragment();
		}
        if (personalCenterFragment.isAdded()) {
        	ft.show(personalCenterFragment);
		}else {
			ft.add(R.id.more_center, personalCenterFragment, null);
		}

        ft.commit();
    }
}
