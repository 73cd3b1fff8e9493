package reflect;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: subclass it anonymously ({@code new TypeTokenBuilder<List<X>>() {}})
 * or build one with {@link #parameterized}. Gson's TypeToken does the work.
 */
public class TypeTokenBuilder<T> {
  private final Type type;

  protected TypeTokenBuilder() {
    this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
  }

  private TypeTokenBuilder(Type type) {
    this.type = type;
  }

  public static TypeTokenBuilder<?> parameterized(Type rawType, Type... typeArguments) {
    return new TypeTokenBuilder<>(TypeToken.getParameterized(rawType, typeArguments).getType());
  }

  public Type getType() {
    return type;
  }
}
