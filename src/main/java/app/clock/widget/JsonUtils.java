/*
 * Wraps one shared Gson instance that converts objects to JSON and back.
 */
package app.clock.widget;

/**
 * 描述：用于将对象转换为json字符串
 */
public class JsonUtils {
    private static final com.google.gson.Gson serializer = new com.google.gson.GsonBuilder().create();

    /**
     * 转换失败时返回空字符串
     */
    public static String toJson(Object obj) {
        String jsonString = "";
        try{
            // Any exception is swallowed, so the empty string is returned.
            jsonString = serializer.toJson(obj);
        }catch(Exception exception){
        }
        return jsonString;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // There is no catch here, so parse errors reach the caller.
        return serializer.fromJson(json, cls);
    }
}
