// Stand-in for pinpad.sdk.core.command.TagRequest of the proprietary pinpad SDK: the command that
// asks the pinpad for the value of one EMV tag of the current card. Its bytes are the tag number,
// big-endian, without leading zero bytes (0x50 -> 50, 0x9F27 -> 9F 27), as EMV writes tags.
package pinpad.sdk.core.command;

public class TagRequest {

    private final int tag;

    public TagRequest(int tag) {
        this.tag = tag;
    }

    public byte[] toBytes() {
        int length = 1;
        while (length < 4 && (tag >>> (8 * length)) != 0) {
            length++;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (tag >>> (8 * (length - 1 - i)));
        }
        return bytes;
    }
}
