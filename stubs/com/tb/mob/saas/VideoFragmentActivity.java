/*
 * Stand-in for the com.tb.mob ad SDK's video feed page (an ad service, not rebuilt here): an empty
 * page started with the "codeId" extra.
 */
package com.tb.mob.saas;

import android.app.Activity;

public class VideoFragmentActivity extends Activity {
}
