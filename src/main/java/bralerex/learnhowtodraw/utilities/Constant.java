/*
 * Holds static string constants for the banner and interstitial ad unit IDs and a test device ID.
 */
package bralerex.learnhowtodraw.utilities;

public class Constant {
   public static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        public static final String TEST_DEVICE_ID = "";


}
