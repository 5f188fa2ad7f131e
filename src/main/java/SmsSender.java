import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable, CommandListener {
	  private MessageConnection connection = null;
	  private TextMessage textMessage = null;
	  private String phoneNumber = "";
	  private String content = "";

	  public final void startSend(String phone, String fullSMS) {
	    this.phoneNumber = phone;
	    this.content = fullSMS;
	    System.out.println("fullSMS: " + fullSMS);
	    Thread senderThread = new Thread(this);
	    senderThread.start();
	  }

	  @Override
	  public final void run() {
	    try {
	      this.connection = (MessageConnection) Connector.open("sms://" + this.phoneNumber);
	      this.textMessage = (TextMessage) this.connection.newMessage("text");
	      this.textMessage.setPayloadText(this.content);
	      this.connection.send(this.textMessage);
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    } finally {
	      try {
	        this.connection.close();
	      } catch (Exception e) {
	      }
	    }
	  }

	/**
	 * No commands are handled.
	 */
	@Override
	public final void commandAction(Command command, Displayable displayable) {
	}
	}
