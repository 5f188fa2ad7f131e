// Stand-in for the operator's SMS centre and the premium-SMS billing service behind the short code 8733,
// which are not rebuilt. It prints each message sent; to a request sent to 8733 it answers, on the game's
// open server connection, that the request was not paid. Nothing here answers paid.
package org.microemu.cldc.sms;

final class SmsCentre {
    static final String BILLING = "8733";

    static void send(String number, String text) {
        System.out.println("SMS to " + number + ": " + text);
        Connection phone = Connection.server;
        // Without a connection, nothing is answered.
        if (BILLING.equals(number) && phone != null) {
            phone.deliver(new Connection.Text(BILLING + ": \"" + text + "\" was not paid."));
        }
    }
}
