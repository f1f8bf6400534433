/*
 * Holds a short_name string together with its list of Country entries.
 */
package com.syrerex.diffuser.UI.Login.AModel;

import java.util.List;

public class ACountry {
    public String short_name;
    public List<Country> area_list;
}
