/*
 * Lets the user choose a positive or a negative option, starting from the "positive_checked" extra
 * (false if absent). setPositiveChecked stores the choice and shows exactly one of the two icons.
 * Back hands the choice to the caller under the same extra key.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class IntegrityRecordActivity extends BaseFundActivity {
    public static final int DEFAULT_STATE = 0;
    public ImageView positiveIcon;
    public ImageView negativeIcon;
    public boolean positiveChecked;
    /**
     * Must be called only after both icons are found, as onCreate does. True shows the positive
     * icon and hides the negative one; false does the reverse.
     */
    public final void setPositiveChecked(boolean checked) {
        this.positiveChecked = checked;
        if (this.positiveChecked) {
            this.positiveIcon.setVisibility(View.VISIBLE);
            this.negativeIcon.setVisibility(View.GONE);
        } else {
            this.positiveIcon.setVisibility(View.GONE);
            this.negativeIcon.setVisibility(View.VISIBLE);
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ic_integrityrecord);
        this.navigationBar.setTitle(this.getString(R.string.isgoodfaith));
        boolean checked = this.getIntent().getBooleanExtra("positive_checked", false);
        this.positiveIcon = this.findViewById(R.id.integrity_positive);
        this.negativeIcon = this.findViewById(R.id.integrity_negative);
        this.setPositiveChecked(checked);
        this.findViewById(R.id.integrity_positive_layout).setOnClickListener(this.clickListener);
        this.findViewById(R.id.integrity_negative_layout).setOnClickListener(this.clickListener);
    }
    public void onBack() {
        this.hideSoftInput();
        Intent intent = new Intent();
        intent.putExtra("positive_checked", this.positiveChecked);
        // -1 is Activity.RESULT_OK, so the caller gets the choice whenever the screen is left
        // through onBack.
        this.setResult(-1, intent);
        this.finish();
    }
    /**
     * One listener serves both layouts and tells them apart by view id; any other id is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.integrity_negative_layout) {
                IntegrityRecordActivity.this.setPositiveChecked(false);
            } else if (id == R.id.integrity_positive_layout) {
                IntegrityRecordActivity.this.setPositiveChecked(true);
            }
        }
    };
}
