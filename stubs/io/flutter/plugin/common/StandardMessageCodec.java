// Stand-in for Flutter's StandardMessageCodec (no Flutter engine here). It really encodes and
// decodes null, booleans, ints, longs, strings and lists; a subclass adds its own types by
// overriding writeValue and readValueOfType with type bytes from 128 up.
// Layout: one type byte, then for INT 4 and LONG 8 little-endian bytes, for STRING a 4-byte length
// and the UTF-8 bytes, for LIST a 4-byte count and the values.
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StandardMessageCodec implements MessageCodec<Object> {
    private static final byte NULL = 0;
    private static final byte TRUE = 1;
    private static final byte FALSE = 2;
    private static final byte INT = 3;
    private static final byte LONG = 4;
    /**
     * Flutter's codec gives strings 7 and lists 12 and uses 5 and 6 for big integers and doubles,
     * so these bytes don't match it.
     */
    private static final byte STRING = 5;
    private static final byte LIST = 6;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        writeValue(stream, message);
        byte[] bytes = stream.toByteArray();
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        buffer.flip();
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object value = readValue(message);
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted: bytes left after the value");
        }
        return value;
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value == null) {
            stream.write(NULL);
        } else if (value instanceof Boolean) {
            stream.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer) {
            stream.write(INT);
            writeLittleEndian(stream, (Integer) value, 4);
        } else if (value instanceof Long) {
            stream.write(LONG);
            writeLittleEndian(stream, (Long) value, 8);
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            stream.write(STRING);
            // Sizes always take 4 bytes here, unlike Flutter's codec, which writes sizes below 254
            // in one byte and larger ones after a 254 or 255 marker.
            writeLittleEndian(stream, bytes.length, 4);
            stream.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            stream.write(LIST);
            writeLittleEndian(stream, list.size(), 4);
            for (Object item : list) {
                writeValue(stream, item);
            }
        } else {
            // Doubles, shorts, bytes, maps and typed arrays reach this throw, while Flutter's
            // codec encodes them.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    protected final Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted: no value");
        }
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return buffer.getInt();
            case LONG:
                return buffer.getLong();
            case STRING: {
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
            case LIST: {
                int size = buffer.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            }
            default:
                throw new IllegalArgumentException("Message corrupted: unknown type " + (type & 0xff));
        }
    }

    private static void writeLittleEndian(ByteArrayOutputStream stream, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            stream.write((int) (value >>> (8 * i)));
        }
    }
}
