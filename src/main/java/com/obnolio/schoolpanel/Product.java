/*
 * Holds ten string values for one marketplace or shop item, filled positionally from the JSON keys
 * var1 to var10 by the search and store screens. The fields are private and have getters only, so
 * a Product does not change after construction.
 */
package com.obnolio.schoolpanel;

public class Product {


    private String info1;
    private String info2;
    private String info3;
    private String info4;
    private String info5;
    private String info6;
    private String info7;
    private String info8;
    private String info9;
    private String info10;



    /**
     * Arguments map one to one onto info1 to info10 in order; none is checked, so null or empty
     * strings are stored as given.
     */
    public Product( String info1, String info2, String info3, String info4, String info5, String info6, String info7, String info8, String info9, String info10) {
        this.info1 = info1;
        this.info2 = info2;
        this.info3 = info3;
        this.info4 = info4;
        this.info5 = info5;
        this.info6 = info6;
        this.info7 = info7;
        this.info8 = info8;
        this.info9 = info9;
        this.info10 = info10;

    }


    public String getInfo1() {
        return info1;
    }

    public String getInfo2() {
        return info2;
    }

    public String getInfo3() {
        return info3;
    }

    public String getInfo4() {
        return info4;
    }

    public String getInfo5() {
        return info5;
    }

    public String getInfo6() {
        return info6;
    }

    public String getInfo7() {
        return info7;
    }

    public String getInfo8() {
        return info8;
    }

    public String getInfo9() {
        return info9;
    }

    public String getInfo10() {
        return info10;
    }




}
