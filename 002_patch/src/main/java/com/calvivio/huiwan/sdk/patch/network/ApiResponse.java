package com.calvivio.huiwan.sdk.patch.network;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply in the envelope {"status":int,"msg":str,"data":...}. A reply that was parsed and
 * whose status is not 0 counts as a success; status 0 is the server's refusal, told by its msg.
 */
public class ApiResponse {
    private final String result;
    private final JSONObject body;
    private final int code;
    private final String message;

    public ApiResponse(String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply that is not JSON is still kept as raw text in result, while body stays null.
        result = response;
        body = json;
        // An unparseable reply gets code 0 and a parse-failure message, so isSuccess is false.
        code = json == null ? 0 : json.optInt("status");
        message = json == null ? "数据解析失败" : json.optString("msg");
    }

    /** A request that got no reply; reason tells why. */
    public ApiResponse(String reason, byte failed) {
        result = null;
        body = null;
        code = 0;
        message = reason;
    }

    public boolean isSuccess() {
        // Both must hold: a parsed body with status 0 is a refusal, and no body is a failure
        // whatever the code.
        return body != null && code != 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    /** The "data" object mapped onto a new bean, or null when there is none. */
    public <T> T getData(Class<T> type) {
        if (body == null) {
            return null;
        }
        Object data = body.opt("data");
        // Data sent as a JSON string is parsed once more; text that is not an object gives null.
        if (data instanceof String) {
            try {
                data = new JSONObject((String) data);
            } catch (JSONException e) {
                return null;
            }
        }
        // An array or a plain value under data gives null.
        return data instanceof JSONObject ? map((JSONObject) data, type) : null;
    }

    /**
     * Same as getData.
     */
    public <T> T parseData(Class<T> type) {
        return getData(type);
    }

    /** The whole reply mapped onto a new bean. */
    public <T> T parseBody(Class<T> type) {
        return body == null ? null : map(body, type);
    }

    /** Sets each field of the bean that the object names; a nested object or array becomes text. */
    private static <T> T map(JSONObject json, Class<T> type) {
        try {
            // The bean needs a no-argument constructor, private allowed; without one the
            // reflective call fails and null is returned.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                String name = field.getName();
                // Static and final fields are skipped, as are keys missing or null in the object,
                // so those fields keep their constructor values.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !json.has(name) || json.isNull(name)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                if (fieldType == int.class) {
                    // Mismatched values fall back to the opt defaults: "abc" for an int field
                    // gives 0, while "12" gives 12.
                    field.setInt(bean, json.optInt(name));
                } else if (fieldType == long.class) {
                    field.setLong(bean, json.optLong(name));
                } else if (fieldType == double.class) {
                    field.setDouble(bean, json.optDouble(name));
                } else if (fieldType == float.class) {
                    // Read as double then narrowed, so precision beyond float is lost.
                    field.setFloat(bean, (float) json.optDouble(name));
                } else if (fieldType == boolean.class) {
                    field.setBoolean(bean, json.optBoolean(name));
                } else if (fieldType == String.class) {
                    // A number or boolean becomes its text, e.g. 5 gives "5"; fields of other
                    // types are left alone.
                    Object value = json.get(name);
                    field.set(bean, value instanceof JSONObject || value instanceof JSONArray ? value.toString() : String.valueOf(value));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
