package fabia.dev.safeapp;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher, FirstActivity, under Robolectric and prints what its first screen shows
 * (README: the start command). On a first start that is the four-digit keypad.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void firstScreen() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        print(root, "");
        assertNotNull(activity.findViewById(R.id.lout_num1));
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
