// Stand-in for JSR 120 (WMA), which no registry serves: the members that GunBound calls, no more.
package javax.wireless.messaging;

public interface BinaryMessage extends Message {
    byte[] getPayloadData();
}
