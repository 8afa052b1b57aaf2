/*
 * Lets the user set a password by typing it twice. init reads the "isFromTab" extra and finds the
 * views, and it must run before buttonClick attaches listeners to them. Back closes without
 * saving. Done checks that both fields are filled and equal, then saves the password under
 * "valid_password". When opened with isFromTab, it also saves login_type 2 and closes. Otherwise
 * the screen stays open after saving.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.Utils;

public class PasswordLockActivity extends Activity {

    TextView backbtn;
    TextView donebtn;
    EditText enterpass,confirmpass;
    private boolean isFromTAB = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordlock);

        init();
        buttonClick();

    }
    public void init(){
        isFromTAB = getIntent().getBooleanExtra("isFromTab", false);

        enterpass = (EditText)findViewById(R.id.enterpass);
        confirmpass = (EditText)findViewById(R.id.confirmpass);

        backbtn = (TextView)findViewById(R.id.backbtn);
        donebtn = (TextView)findViewById(R.id.donebtn);
    }

    public void buttonClick() {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: first field empty, then confirmation empty, then exact
                // case-sensitive equality. For example, "abc" against "abd" passes both emptiness
                // checks and falls to the not-matched toast.
                if(enterpass.getText().toString().equals(""))
                {
                    Toast.makeText(PasswordLockActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                }
                else if(confirmpass.getText().toString().equals(""))
                {
                    Toast.makeText(PasswordLockActivity.this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
                }
                else if(enterpass.getText().toString().equals(confirmpass.getText().toString()))
                {
                    Utils.saveToUserDefaults(PasswordLockActivity.this, "valid_password", enterpass.getText().toString());
                    // Without the isFromTab extra the password is saved, but no login type is
                    // stored and no message or close follows.
                    if(isFromTAB) {
                        Utils.saveIntegerToUserDefaults(PasswordLockActivity.this, "login_type", 2);
                        finish();
                    }

                }
                else
                {
                    Toast.makeText(PasswordLockActivity.this, "Confirm Password Not Matched", Toast.LENGTH_SHORT).show();
                 }
            }
        });

    }
}
