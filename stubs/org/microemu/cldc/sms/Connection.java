// Stand-in: the "sms" scheme that MicroEmulator's Connector.open looks up, since WMA is served by no registry.
// "sms://NUMBER" is a client connection: send() hands the message to the SMS centre stand-in.
// "sms://:PORT" is a server connection: it queues incoming messages for receive()
// and tells its MessageListener on a thread of its own.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public final class Connection implements MessageConnection, ClosedConnection {
    static Connection server;

    private String number;
    private final Vector<Message> queue = new Vector<Message>();
    private MessageListener listener;

    public final javax.microedition.io.Connection open(String name) throws IOException {
        String address = name.substring("sms://".length());
        if (address.startsWith(":")) {
            server = this;
        } else {
            this.number = address;
        }
        return this;
    }

    public final Message newMessage(String type) {
        // The type is ignored, and a text message with a null payload is always returned. WMA
        // gives a binary message for the binary type.
        return new Text(null);
    }

    public final void send(Message msg) throws IOException {
        if (this.number == null) {
            throw new IOException("a server connection has no address to send to");
        }
        SmsCentre.send(this.number, ((TextMessage) msg).getPayloadText());
    }

    public final Message receive() throws IOException {
        synchronized (this.queue) {
            try {
                while (this.queue.isEmpty()) {
                    this.queue.wait();
                }
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            return this.queue.remove(0);
        }
    }

    public final void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Closing only clears the server slot, so send still works afterwards. WMA throws IOException
     * on a closed connection.
     */
    public final void close() {
        if (server == this) {
            server = null;
        }
    }

    final void deliver(Message msg) {
        synchronized (this.queue) {
            this.queue.addElement(msg);
            this.queue.notifyAll();
        }
        final MessageListener told = this.listener;
        if (told != null) {
            new Thread(() -> told.notifyIncomingMessage(this)).start();
        }
    }

    static final class Text implements TextMessage {
        private String text;

        Text(String text) {
            this.text = text;
        }

        public final String getPayloadText() {
            return this.text;
        }

        public final void setPayloadText(String text) {
            this.text = text;
        }
    }
}
