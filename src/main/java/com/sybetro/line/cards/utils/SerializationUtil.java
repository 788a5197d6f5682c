/*
 * Turns a Serializable object into a string and back by using Java object serialization, then
 * writing each byte as two letters. UserPrefs uses this to keep user details in preferences. A
 * null object serializes to "", and a null or empty string deserializes to null.
 */
package com.sybetro.line.cards.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    public static Object deserialize(String serializeData) throws IOException, ClassNotFoundException {
        if (serializeData == null || serializeData.length() == 0)
            return null;
        ByteArrayInputStream bais = new ByteArrayInputStream(hexToBytes(serializeData));

        ObjectInputStream ois = new ObjectInputStream(bais);

        return ois.readObject();
    }

    public static String serialize(Serializable serializeObject) throws IOException {
        if (serializeObject == null)
            return "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(serializeObject);
        oos.close();

        return bytesToHex(baos.toByteArray());
    }

    public static String bytesToHex(byte[] data) {
        // Each 4-bit half of a byte, 0 to 15, becomes 'a' + value, so only 'a' to 'p' appear.
        // Example: 0x3C becomes "dm", and byte -1 (0xFF) becomes "pp", because masking with 0xF
        // drops the sign bits.
        int begin2 = 97;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.length; ++i) {
            buffer.append((char) (((data[i] >> 4) & 0xF) + begin2));
            buffer.append((char) (((data[i]) & 0xF) + begin2));
        }
        return (buffer.toString());
    }

    public static byte[] hexToBytes(String values) {

        int pos;
        int bias;
        // Expects an even length, two letters per byte; with an odd length, charAt(i + 1) throws
        // on the last pair.
        byte[] bytes = new byte[values.length() / 2];

        int begin1 = 97;

        for (int i = 0; i < values.length(); i = i + 2) {
            pos = values.charAt(i) - begin1;
            bias = pos << 4;
            pos = values.charAt(i + 1) - begin1;
            // Example: "pp" gives 15 << 4 = 240, plus 15, which is 255 and casts to byte -1,
            // reversing bytesToHex.
            bytes[i / 2] = (byte) (pos + bias);
        }
        return (bytes);
    }
}
