/*
 * Builds Java objects from JSON by reflection. parseObject creates an instance through the public
 * no-argument constructor. For each declared field whose name is a key in the JSON object, it
 * reads the value as the field's type and passes it to the matching public setter. parseArray runs
 * parseObject on each array element. Any exception is logged, and the result becomes null.
 */
package com.pelnevio.zone.net;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBeanParser {
    /**
     * An empty parameter list, so getConstructor finds only the public no-argument constructor,
     * and newInstance gets no arguments.
     */
    private Class[] constructorTypes;
    private Object[] constructorArgs;
    private Object[] setterArgs;

    public JsonBeanParser() {
        constructorTypes = new Class[]{};
        constructorArgs = new Object[]{};
        // A one-slot array reused for every setter call on this parser; slot 0 is overwritten with
        // each field value just before invoke.
        setterArgs = new Object[]{""};
    }

    public final Object parseObject(Class clazz, JSONObject jsonObject) {
        if (clazz == null) {
            return null;
        }
        Object object = null;
        try {
            Constructor constructor = clazz.getConstructor(constructorTypes);
            object = constructor.newInstance(constructorArgs);

            Field[] fieldArray = clazz.getDeclaredFields();
            int fieldSize = fieldArray.length;
            // The scan ends once as many fields have matched as the JSON has keys. For example,
            // with 2 keys and 10 fields, the loop stops after the second match. A null jsonObject
            // throws here and yields null through the catch.
            int max = jsonObject.length();
            for (int i = 0, count = 0; i < fieldSize && count < max; i++) {
                Field field = fieldArray[i];
                String fieldName = field.getName();
                if (jsonObject.has(fieldName)) {
                    count++;
                    Object fieldValue = readValue(jsonObject, fieldName, field.getType());

                    String head = fieldName.substring(0, 1);
                    String tail = fieldName.substring(1);
                    // Field "name" maps to setName, looked up with the field's type. The value is
                    // read to match that type, and any failure makes the whole object null.
                    String setterName = "set" + head.toUpperCase() + tail;
                    Method setter = clazz.getMethod(setterName, field.getType());
                    setterArgs[0] = fieldValue;
                    setter.invoke(object, setterArgs);
                }
            }
        } catch (Exception e) {
            Log.e("selfReflect:", "parse jsonObject error.");
            object = null;
        }
        return object;
    }

    /**
     * Primitive and boxed numeric and boolean types use the typed getter. Float is read as a
     * double and narrowed, so boxing gives a Float that matches the setter's parameter. Every
     * other type, String included, falls through to getString.
     */
    private static Object readValue(JSONObject jsonObject, String name, Class type) throws JSONException {
        if (type == int.class || type == Integer.class) return jsonObject.getInt(name);
        if (type == long.class || type == Long.class) return jsonObject.getLong(name);
        if (type == double.class || type == Double.class) return jsonObject.getDouble(name);
        if (type == float.class || type == Float.class) return (float) jsonObject.getDouble(name);
        if (type == boolean.class || type == Boolean.class) return jsonObject.getBoolean(name);
        return jsonObject.getString(name);
    }

    /**
     * A null array returns null, and an empty array gives an empty list. Elements whose
     * parseObject result is null are skipped, so the list can be shorter than the array. If an
     * element is not a JSON object, getJSONObject throws and the whole result becomes null.
     */
    public final ArrayList parseArray(Class clazz, JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList resultList = null;
        try {
            resultList = new ArrayList();
            int max = jsonArray.length();
            for (int i = 0; i < max; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Object object = parseObject(clazz, jsonObject);
                if (object != null) {
                    resultList.add(object);
                }
            }
        } catch (Exception e) {
            Log.e("selfReflect:", "parse jsonArray error.");
            resultList = null;
        }
        return resultList;
    }

}
