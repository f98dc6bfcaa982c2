// Stand-in for the Umeng exchange ad SDK (an ad service, not served by any registry): the settings of an ad slot.
package com.umeng.newxp.controller;

public class ExchangeDataService {
    public final String slotId;
    public int layoutType;
    public int landingType;

    public ExchangeDataService(String slotId) {
        this.slotId = slotId;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }
}
