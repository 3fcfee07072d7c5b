// Stand-in for the Android Support Library (android.support.v7.app): AppCompatActivity is a FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
