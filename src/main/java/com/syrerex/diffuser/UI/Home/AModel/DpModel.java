/*
 * Plain holder for one dp entry, parsed from JSON in BaseDevicePresenter.getDpValues.
 */
package com.syrerex.diffuser.UI.Home.AModel;

public class DpModel {

    public String code;
    public String dpId;
    public String time;
    public String value;
    public String name;
    public String type;
}
