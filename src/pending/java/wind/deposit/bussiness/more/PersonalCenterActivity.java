package wind.deposit.bussiness.more;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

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
        // Takes ft.q when the fragment is already added, and otherwise ft.e into R.id.more_center.
        // Either way, ft.d() runs last.
        f.m.c.a ft = new f.m.c.a(fm);
        if (personalCenterFragment == null) {
	        personalCenterFragment = new PersonalCenterFragment();
		}
        if (personalCenterFragment.isAdded()) {
        	ft.q(personalCenterFragment);
		}else {
			ft.e(R.id.more_center, personalCenterFragment, null, 1);
		}

        ft.d();
    }
}
