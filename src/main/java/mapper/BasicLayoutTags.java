/*
 * Layout tag to layout id table of com.rainy.base.basic's DataBinderMapperImpl; that module has no
 * binding layouts, so it is empty.
 */
package mapper;

import java.util.HashMap;

public class BasicLayoutTags {
    public static final HashMap<String, Integer> idsByTag = new HashMap<>(0);
}
