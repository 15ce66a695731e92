package com.obnolio.schoolpanel;

import com.journeyapps.barcodescanner.CaptureActivity;

/** The scanner screen that MainActivity gives to IntentIntegrator. */
public class Capture extends CaptureActivity {
}
