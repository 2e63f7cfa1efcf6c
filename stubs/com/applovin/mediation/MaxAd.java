// Stand-in for the AppLovin MAX SDK, which no registry here serves: a loaded ad. No ad ever loads here.
package com.applovin.mediation;

public interface MaxAd {
}
