/*
 * Carries two balance values as text; with no setters, Gson deserialization fills them, e.g. when
 * getUserModel rebuilds a stored UserModel.
 */
package com.talroro.app;

public class UserAcBalInfoModel {


    private String CashBalance;
    private String CDBalance;

    public String getCashBalance() {
        return CashBalance;
    }

    public String getCDBalance() {
        return CDBalance;
    }


}
