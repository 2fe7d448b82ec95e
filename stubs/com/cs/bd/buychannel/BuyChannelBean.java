// Stand-in for the buy-channel attribution record.
package com.cs.bd.buychannel;

public class BuyChannelBean {

    /** First-user type: "organic" or the buy source. */
    public String c;
    /** The utm source. */
    public String buyChannel;
    public String campaign;
    /** User type: 0 organic user, 1 buy user. */
    public int d;
}
