package wind.deposit.bussiness.more;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class MoreCenterActivity extends BaseFundActivity 
{
    public PersonalCenterFragment moreFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_more_center);
        navigationBar.setTitle(getString(R.string.toolbar_more));
        
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is reused from the container when restored, otherwise created, and the isAdded check picks the
        // transaction call, so an already-added instance takes the other branch.
        if (moreFragment == null)
        {
            moreFragment = (PersonalCenterFragment) getSupportFragmentManager().findFragmentById(R.id.more_center);
        }
        if (moreFragment == null)
        {
            moreFragment = new PersonalCenterFragment();
        }
        
        if (moreFragment.isAdded())
        {
            ft.show(moreFragment);
        }
        else
        {
            ft.add(R.id.more_center, moreFragment);
        }
        
        ft.commit();
    }
}
