package wind.deposit.bussiness.more;

import android.os.Bundle;

import app.module.business.more.MoreFragment;

import b.k.a.n_2;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class MoreCenterActivity extends BaseFundActivity 
{
    public MoreFragment moreFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_more_center);
        navigationBar.setTitle(getString(R.string.toolbar_more));
        
        n_2 ft = getSupportFragmentManager().a();
        // The fragment is created only once per activity instance, and the isAdded check picks the
        // transaction call, so an already-added instance takes the other branch.
        if (moreFragment == null)
        {
            moreFragment = new MoreFragment();
        }
        
        if (moreFragment.isAdded())
        {
            ft.e(moreFragment);
        }
        else
        {
            ft.a(R.id.more_center, moreFragment);
        }
        
        ft.b();
    }
}
