/*
 * Static JSON helpers that all share one Gson instance held in GsonHolder. That instance's factory
 * list is patched once by reflection so that ObjectTypeAdapter2 replaces Gson's built-in
 * ObjectTypeAdapter. Every toJson and fromJson overload simply forwards to the shared instance, so
 * values declared as Object are handled by ObjectTypeAdapter2 whenever the patch succeeded.
 */
package com.prinetra.common_work.okGo.httpOkGo.base;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.stream.JsonReader;
import com.prinetra.common_work.okGo.httpOkGo.bean.ObjectTypeAdapter2;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Keep
public class GsonConvert {

    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * The static initializer runs once, the first time the holder is used, and the JVM's class
     * initialization makes that single run thread-safe.
     */
    public static class GsonHolder {
        private static Gson gson = new Gson();

        private GsonHolder() {
        }

        // Swap Gson's default ObjectTypeAdapter for ObjectTypeAdapter2 via reflection
        static {
            try {
                Field factoriesField = Gson.class.getDeclaredField("factories");
                factoriesField.setAccessible(true);
                // Edits a mutable copy of Gson's factory list, which is written back into the
                // field when the swap is done.
                List factories = new ArrayList((List) factoriesField.get(gson));
                TypeAdapterFactory defaultObjectFactory = ObjectTypeAdapter.FACTORY;
                // Gson uses the first factory that can handle a type, so putting the replacement
                // at the old adapter's index keeps the same priority. If the old adapter is not
                // found, the replacement is added at the end.
                int index = factories.indexOf(defaultObjectFactory);
                factories.remove(defaultObjectFactory);
                if (index != -1) {
                    factories.add(index, ObjectTypeAdapter2.FACTORY);
                } else {
                    factories.add(ObjectTypeAdapter2.FACTORY);
                }

                // If any reflective step throws, the exception is ignored and gson keeps its
                // default factories and Object handling.
                factoriesField.set(gson, factories);
            } catch (Exception ignored) {
            }
        }
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }


    @Keep
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, clazz);
    }

    @Keep
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    @Keep
    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, typeOfT);
    }

    @Keep
    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }


    @Keep
    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, typeOfT);
    }
}
