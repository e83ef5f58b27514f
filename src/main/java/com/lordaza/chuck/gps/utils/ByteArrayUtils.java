/*
 * Passing the output of BeanTOByte to ByteToBean gives back an equal object graph of the same
 * classes.
 */
package com.lordaza.chuck.gps.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与字符串互转（Java 序列化后 Base64），用于 SPUtils 缓存
 */
public class ByteArrayUtils {

    public static String BeanTOByte(Object bean) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The object and everything it references must be Serializable, or writeObject throws
        // NotSerializableException.
        out.writeObject(bean);
        out.close();
        // NO_WRAP keeps the text on one line, and ByteToBean decodes with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object ByteToBean(String string) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
