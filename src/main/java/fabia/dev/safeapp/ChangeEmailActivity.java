/*
 * Prefills a field with the stored address and, on save, stores the trimmed entry and closes. An
 * empty entry only shows a toast and keeps the screen open.
 */
package fabia.dev.safeapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.appthruster.utils.Utils;

/**
 * Edits the e-mail address that the hide and uninstall notices are sent for ("valid_email").
 */
public class ChangeEmailActivity extends Activity {
    EditText edt_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeemail);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_email.setText(Utils.getFromUserDefaults(this, "valid_email"));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means an entry of only spaces counts as empty and is refused. No
                // format check is made beyond this emptiness test.
                String email = edt_email.getText().toString().trim();
                if (email.equals("")) {
                    Toast.makeText(ChangeEmailActivity.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                } else {
                    Utils.saveToUserDefaults(ChangeEmailActivity.this, "valid_email", email);
                    finish();
                }
            }
        });
    }
}
