package com.lanravo.apps.android.base.environment.module.mobilecount;

/**
 * An event-action count ("ea"): what kind of thing it is about (actType), what happened to it
 * (action), and any further parameters put on it.
 */
public class EAMobileCountBody extends MobileCountBody<EAMobileCountBody> {

    private static final long serialVersionUID = 1L;

    public EAMobileCountBody() {
        params.put("tact", "ea");
    }

    public EAMobileCountBody setActType(String actType) {
        params.put("actType", actType);
        return this;
    }

    public EAMobileCountBody setAction(String action) {
        params.put("action", action);
        return this;
    }
}
