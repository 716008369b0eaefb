/*
 * Every method here shares a single Gson instance. It writes text without HTML escaping, reads and
 * writes Date through a null-safe millis adapter, and lets ShadowedFieldsAdapterFactory take over
 * classes whose field names repeat up the hierarchy. toJson answers null on JsonIOException, and
 * the parse, read and convert methods answer null on any RuntimeException; the aliases only
 * forward to toJson, fromJson and fromJsonList. PlainDataAdapterFactory is a separate public
 * factory that reads values as maps, lists and boxed numbers. addCommonParams and prepare copy
 * PostEngine's request head onto outgoing commands and queries.
 */
package com.calvera.baselibrary.utils.json;

import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.common.BaseQO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Json 工具(基于 Gson)
 * <p>
 * Fields are written under their Java names, nulls are left out, and dates travel as epoch
 * millis. Every parse method answers null for null, empty or unparsable input.
 */
public final class JsonUtils {

    /**
     * Gson asks factories registered here before its reflective adapter, so when
     * ShadowedFieldsAdapterFactory returns null the class goes back to default handling. nullSafe
     * handles JSON null before DateMillisAdapter, whose write would otherwise be given null.
     */
    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(Date.class, new DateMillisAdapter().nullSafe())
            .registerTypeAdapterFactory(new ShadowedFieldsAdapterFactory())
            .create();

    private JsonUtils() {
    }

    /**
     * 对象转 Json
     */
    public static String toJson(Object object) {
        return toJson(object, null);
    }

    /**
     * 按给定类型把对象转为 Json；类型为 null 时按对象的运行时类型
     */
    public static String toJson(Object object, Type type) {
        if (object == null) {
            // Gson renders null as the text null, so toJson(null) returns "null", not a Java null.
            return GSON.toJson(null);
        }
        try {
            // With a non-null type Gson uses that type's adapter, so passing a supertype leaves
            // subclass-only fields out. A JsonIOException from ShadowedFieldsAdapter.write also
            // ends in the catch below as null.
            return GSON.toJson(object, type == null ? object.getClass() : type);
        } catch (JsonIOException e) {
            // An object whose fields cannot be read (a Throwable or an Intent the code only logs) has no Json.
            return null;
        }
    }

    /**
     * 按对象的实际类型(子类的字段也写出)转为 Json；type 不为 null 时按该类型
     */
    public static String toJsonTyped(Object object, Type type) {
        return toJson(object, type);
    }

    /**
     * 对象转字符串(Json)
     */
    public static String fromObjectToString(Object object) {
        return toJson(object);
    }

    /**
     * 字符串(Json)转对象
     */
    public static <T> T fromStringToObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * Json 转对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Catching RuntimeException covers JsonSyntaxException and the JsonIOException that
        // ShadowedFieldsAdapter.read throws for a class without a no-arg constructor; truncated
        // text such as {"a": gives null.
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Json 转对象(按类型)
     */
    private static <T> T parse(String json, Type type) {
        // fromJsonList(String) goes through this method so that a parameterized Type gets the same
        // null and exception handling as fromJson.
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Json 数组转列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // getParameterized builds List<clazz>, so the elements come back as clazz instances rather
        // than Gson's generic maps.
        return (List<T>) parse(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * Json 树(数组)转列表
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> fromJsonList(JsonElement element, Class<T> clazz) {
        // A JsonNull element is treated the same as a missing one.
        if (element == null || element.isJsonNull() || clazz == null) {
            return null;
        }
        try {
            return (List<T>) GSON.fromJson(element, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }

    /**
     * 从输入流(UTF-8 的 Json 数组)读取列表，读完关闭流
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> readList(InputStream in, Class<T> clazz) throws IOException {
        if (in == null) {
            return null;
        }
        // Closing the reader in finally also closes in, on success and on failure; an IOException
        // from close still propagates.
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            // Gson wraps read errors in runtime exceptions, and those become null here.
            return (List<T>) GSON.fromJson(reader, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (RuntimeException e) {
            return null;
        } finally {
            reader.close();
        }
    }

    /**
     * 将任意对象(如 Json 解析出的 Map/List)转为指定类型
     */
    public static <T> T convert(Object object, Class<T> clazz) {
        if (object == null || clazz == null) {
            return null;
        }
        try {
            // Round trip through a JsonTree with the same Gson, so the shared settings apply: a
            // map {"id": 5} becomes an object whose id field is 5, and millis values fill Date
            // fields.
            return GSON.fromJson(GSON.toJsonTree(object), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 将任意对象(如 Json 解析出的 List)转为指定元素类型的列表
     */
    public static <T> List<T> convertList(Object object, Class<T> clazz) {
        if (object == null || clazz == null) {
            return null;
        }
        try {
            // The tree goes to the JsonElement overload of fromJsonList, which applies
            // List<clazz>.
            return fromJsonList(GSON.toJsonTree(object), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 获取请求结果的提示信息
     */
    public static String getMessage(JSONResultO resultO) {
        if (resultO == null) {
            return null;
        }
        return resultO.getMessage();
    }

    /**
     * 为命令补充通用参数(请求头)
     */
    public static void addCommonParams(BaseCommand command) {
        if (command != null) {
            // The head is fetched from PostEngine.getRequestHead() on each call, and a null
            // command is ignored.
            command.setHead(PostEngine.getRequestHead());
        }
    }

    /**
     * 为查询补充通用参数(请求头)
     */
    public static void prepare(BaseQO query) {
        if (query != null) {
            query.setHead(PostEngine.getRequestHead());
        }
    }

    /**
     * Reads untyped data (the "data" of a response) as plain Java values: objects as
     * LinkedHashMap, arrays as ArrayList, whole numbers as Integer (Long when too big for an int),
     * other numbers as Double. Writes any value by its runtime type.
     */
    public static final class PlainDataAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Writing goes through Gson's Object adapter, which uses the adapter of each value's
            // runtime class. create ignores the requested type and never returns null, so every
            // type this factory is consulted for is read as plain values.
            final TypeAdapter<Object> objectAdapter = gson.getAdapter(Object.class);
            return (TypeAdapter<T>) new TypeAdapter<Object>() {
                @Override
                public void write(JsonWriter out, Object value) throws IOException {
                    objectAdapter.write(out, value);
                }

                @Override
                public Object read(JsonReader in) throws IOException {
                    return readPlain(in);
                }
            };
        }

        private static Object readPlain(JsonReader in) throws IOException {
            // Recursion follows the nesting depth of the input. Objects keep their key order, and
            // a repeated key keeps its last value.
            switch (in.peek()) {
                case BEGIN_OBJECT:
                    Map<String, Object> map = new LinkedHashMap<>();
                    in.beginObject();
                    while (in.hasNext()) {
                        String name = in.nextName();
                        map.put(name, readPlain(in));
                    }
                    in.endObject();
                    return map;
                case BEGIN_ARRAY:
                    List<Object> list = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        list.add(readPlain(in));
                    }
                    in.endArray();
                    return list;
                case STRING:
                    return in.nextString();
                case NUMBER:
                    // A number is read as its literal text, then narrowed: "12" gives Integer 12,
                    // "3000000000" gives Long, and "1.5", "1e3" or anything beyond long range
                    // fails parseLong and becomes Double.
                    String number = in.nextString();
                    try {
                        long l = Long.parseLong(number);
                        if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                            return (int) l;
                        }
                        return l;
                    } catch (NumberFormatException e) {
                        return Double.parseDouble(number);
                    }
                case BOOLEAN:
                    return in.nextBoolean();
                case NULL:
                default:
                    // skipValue consumes the null token, so the reader moves past it.
                    in.skipValue();
                    return null;
            }
        }
    }

    /**
     * For classes where a subclass declares a field under the same name as a superclass field
     * (e.g. a QO redeclaring orderByCreateDate of BaseQO), which plain Gson rejects: the field
     * nearest to the concrete class is the one written and read, the hidden one is left out.
     * Classes without such fields are left to Gson.
     */
    private static final class ShadowedFieldsAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Types Gson handles natively, and platform or Gson classes matched by package prefix,
            // are left to the other adapters; the prefix "java" also covers javax.
            Class<? super T> raw = type.getRawType();
            if (raw.isInterface() || raw.isArray() || raw.isPrimitive() || raw.isEnum()
                    || raw.getName().startsWith("java") || raw.getName().startsWith("android")
                    || raw.getName().startsWith("com.google.gson")) {
                return null;
            }
            // Gson caches the adapter per type, so this scan runs once per type for each Gson.
            Map<String, Field> fields = new LinkedHashMap<>();
            boolean shadowed = false;
            // The walk goes from the concrete class upward, so a subclass field claims its name
            // first and a same-named superclass field is the one flagged and skipped. The map ends
            // up with subclass fields before superclass fields.
            for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Statics, transients and synthetic fields, such as an inner class's outer
                    // reference, are left out of the map.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    if (fields.containsKey(field.getName())) {
                        shadowed = true;
                        continue;
                    }
                    // Made accessible here once, because the adapter later reads and writes
                    // private fields directly.
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
            // When no name repeats, the factory declines and Gson's reflective adapter handles the
            // class.
            if (!shadowed) {
                return null;
            }
            return new ShadowedFieldsAdapter<>(gson, type, fields);
        }
    }

    private static final class ShadowedFieldsAdapter<T> extends TypeAdapter<T> {
        private final Gson gson;
        private final TypeToken<T> type;
        /**
         * Maps each name to the field nearest the concrete class.
         */
        private final Map<String, Field> fields;

        ShadowedFieldsAdapter(Gson gson, TypeToken<T> type, Map<String, Field> fields) {
            this.gson = gson;
            this.type = type;
            this.fields = fields;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                for (Field field : fields.values()) {
                    Object fieldValue = field.get(value);
                    if (fieldValue == null) {
                        continue;
                    }
                    out.name(field.getName());
                    // Each value is written by its runtime class, so a field declared as a base
                    // type that holds a subclass writes the subclass's fields too.
                    gson.toJson(fieldValue, fieldValue.getClass(), out);
                }
            } catch (IllegalAccessException e) {
                // Wrapped as JsonIOException, which toJson turns into null.
                throw new JsonIOException(e);
            }
            out.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            T instance;
            try {
                // Any declared no-arg constructor is used, private ones included. A class without
                // one throws JsonIOException, which the parse methods turn into null.
                Constructor<? super T> constructor = type.getRawType().getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = (T) constructor.newInstance();
            } catch (Exception e) {
                throw new JsonIOException("No usable no-args constructor for " + type, e);
            }
            in.beginObject();
            while (in.hasNext()) {
                // Names with no matching field are skipped, and fields missing from the input keep
                // whatever the constructor set.
                Field field = fields.get(in.nextName());
                if (field == null) {
                    in.skipValue();
                    continue;
                }
                // Resolves type variables against the concrete token, so a field declared as T
                // inside Page<Foo> is read as Foo.
                Type fieldType = $Gson$Types.resolve(type.getType(), type.getRawType(), field.getGenericType());
                Object fieldValue = gson.fromJson(in, fieldType);
                // JSON null cannot go into a primitive, so that field keeps its default, such as
                // 0.
                if (fieldValue == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.set(instance, fieldValue);
                } catch (IllegalAccessException e) {
                    throw new JsonIOException(e);
                }
            }
            in.endObject();
            return instance;
        }
    }

    /**
     * 日期按毫秒数读写；也接受数字字符串
     */
    private static final class DateMillisAdapter extends TypeAdapter<Date> {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            // Only non-null dates arrive here, because the nullSafe wrapper writes null itself.
            out.value(value.getTime());
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            // A numeric string such as "123" is accepted. A non-numeric string like "abc" gives a
            // null date for that field instead of failing the whole parse.
            if (in.peek() == JsonToken.STRING) {
                String s = in.nextString();
                try {
                    return new Date(Long.parseLong(s.trim()));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Other tokens go to nextLong. A fractional number like 1.5, or an object, throws, and
            // the parse methods then return null for the whole document.
            return new Date(in.nextLong());
        }
    }
}
