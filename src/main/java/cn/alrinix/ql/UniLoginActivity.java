/*
 * Activity for the login screen. onCreate inflates the layout, binds the logo, three text views
 * and the back view, and reads the integer "type" extra from the launching intent. It then calls
 * setViewContent and attaches a LoginClickListener to the login text. The back view closes the
 * activity.
 */
package cn.alrinix.ql;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import login.ui.res.R;

public class UniLoginActivity extends AppCompatActivity {

    public ImageView iv_logo;
    public TextView tv_renzheng, tv_login, tv_yinsi;
    public View iv_back;

    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_login);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_renzheng = (TextView) findViewById(R.id.tv_tianyi_renzheng);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_yinsi = (TextView) findViewById(R.id.tv_yinsi);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes this activity, so the previous entry on the back stack shows
                // again.
                finish();
            }
        });
        // When the intent has no "type" extra, type is 0.
        type = getIntent().getIntExtra("type", 0);
        setViewContent();
        tv_login.setOnClickListener(new LoginClickListener());

    }

    private void setViewContent() {
    }

    /**
     * Uri.parse does not validate the string, and startActivity throws ActivityNotFoundException
     * when no installed app handles ACTION_VIEW for the uri.
     */
    private void startBroswer(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
