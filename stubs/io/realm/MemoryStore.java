// Stand-in for Realm's storage engine: the native engine (librealm-jni) can't run on the JVM.
// One MemoryStore per Realm file name holds the managed objects of every model class in memory; it
// lives as long as the process, so closing and reopening a Realm keeps its data.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Objects are kept as the model instances themselves: a managed object is the instance held here,
 * so its setters write straight to the store. Fields are read and written by reflection; a field
 * counts as persisted when its type is one Realm can store (primitives and their boxes, String,
 * Date, byte[], models, RealmList), the other fields behave as @Ignore. A RealmResults field is a
 * @LinkingObjects field: it is filled with the live list of the objects of its type argument whose
 * list (or object) field points at this object.
 */
final class MemoryStore {

    private static final Map<String, MemoryStore> STORES = new HashMap<>();

    /**
     * The @PrimaryKey annotations were stripped from the models, so the key field of each model is
     * listed here by simple class name (from the migration's PRIMARY_KEY fields and the classes the
     * app upserts). ProdInvRealm and ProdTransferRealm are keyed by their row key, as the same
     * product id may appear on several rows.
     */
    private static final Map<String, String> PRIMARY_KEYS = new HashMap<>();

    static {
        PRIMARY_KEYS.put("ProcessSaleDocument", "hash");
        PRIMARY_KEYS.put("ProcessCustomer", "hash");
        for (String model : new String[]{"UnitRealm", "EmployeeRealm", "InventoryProcess",
                "InventorySubItems", "CustomerRealm", "ProductRealm", "CategoryRealm"}) {
            PRIMARY_KEYS.put(model, "id");
        }
        PRIMARY_KEYS.put("ProdInvRealm", "key");
        PRIMARY_KEYS.put("ProdTransferRealm", "key");
    }

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private final Map<Class<?>, Map<Object, RealmModel>> keys = new HashMap<>();
    private final Set<ListenerSet<?>> watched = new CopyOnWriteArraySet<>();
    private volatile long version;
    private int writers;

    static synchronized MemoryStore named(String fileName) {
        return STORES.computeIfAbsent(fileName, name -> new MemoryStore());
    }

    /** Grows on every change, so live results know when to run their query again. */
    long version() {
        return version;
    }

    synchronized void changed() {
        version++;
    }

    // ----- transactions and notifications

    synchronized void beginWrite() {
        writers++;
        version++;
    }

    synchronized void endWrite() {
        writers--;
        version++;
    }

    synchronized void checkInTransaction() {
        if (writers <= 0) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    void watch(ListenerSet<?> listeners) {
        watched.add(listeners);
    }

    void unwatch(ListenerSet<?> listeners) {
        watched.remove(listeners);
    }

    void unwatchAll(Realm realm) {
        for (ListenerSet<?> listeners : watched) {
            if (listeners.belongsTo(realm)) {
                watched.remove(listeners);
            }
        }
    }

    /** After a commit every watched collection tells its listeners, on their own looper. */
    void committed() {
        for (ListenerSet<?> listeners : watched) {
            listeners.fire();
        }
    }

    // ----- reading

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> clazz) {
        List<RealmModel> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    synchronized boolean isEmpty() {
        for (List<RealmModel> table : tables.values()) {
            if (!table.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    static boolean isManagedBy(Object object, MemoryStore store) {
        return object instanceof RealmObject && ((RealmObject) object).store == store
                && store != null && !((RealmObject) object).deleted;
    }

    // ----- writing

    /**
     * Copies an unmanaged object graph into the store and returns the managed object. An object
     * whose primary key is already stored updates that object when update is true and is refused
     * otherwise. Objects already managed here are returned as they are.
     */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update, Map<Object, Object> copies) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (isManagedBy(object, this)) {
            return object;
        }
        if (copies.containsKey(object)) {
            return (E) copies.get(object);
        }
        Class<?> clazz = object.getClass();
        Field keyField = primaryKey(clazz);
        E target = null;
        if (keyField != null) {
            target = (E) byKey(clazz, get(object, keyField));
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: "
                        + get(object, keyField) + " .");
            }
        }
        boolean created = target == null;
        if (created) {
            target = (E) newInstance(clazz);
        }
        copies.put(object, target);
        for (Field field : fields(clazz).values()) {
            if (field.getType() != RealmResults.class) {
                set(target, field, stored(get(object, field), field, get(target, field), update, copies));
            }
        }
        if (created) {
            add((RealmModel) target);
        }
        version++;
        return target;
    }

    /** Creates an object with its defaults, as Realm.createObject does. */
    synchronized <E> E create(Class<E> clazz, Object primaryKeyValue) {
        Field keyField = primaryKey(clazz);
        if (keyField == null && primaryKeyValue != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' does not have a primary key defined.");
        }
        if (keyField != null && primaryKeyValue == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        if (keyField != null && byKey(clazz, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: "
                    + primaryKeyValue + " .");
        }
        E object = newInstance(clazz);
        if (keyField != null) {
            set(object, keyField, coerce(primaryKeyValue, keyField.getType()));
        }
        for (Field field : fields(clazz).values()) {
            if (field.getType() == RealmList.class) {
                set(object, field, stored(get(object, field), field, null, true,
                        new IdentityHashMap<>()));
            }
        }
        add((RealmModel) object);
        version++;
        return object;
    }

    private void add(RealmModel object) {
        Class<?> clazz = object.getClass();
        tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
        Field keyField = primaryKey(clazz);
        if (keyField != null) {
            keys.computeIfAbsent(clazz, c -> new HashMap<>()).put(keyOf(get(object, keyField)), object);
        }
        ((RealmObject) object).store = this;
        for (Field field : fields(clazz).values()) {
            if (field.getType() == RealmResults.class) {
                set(object, field, linkingObjects(object, field));
            }
        }
    }

    /** Removes the objects and every list entry or link that points at them. */
    synchronized void delete(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object object : objects) {
            if (isManagedBy(object, this)) {
                gone.add(object);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (List<RealmModel> table : tables.values()) {
            table.removeIf(gone::contains);
        }
        for (Object object : gone) {
            Class<?> clazz = object.getClass();
            Field keyField = primaryKey(clazz);
            if (keyField != null) {
                keys.get(clazz).remove(keyOf(get(object, keyField)));
            }
            ((RealmObject) object).deleted = true;
        }
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel row : table) {
                for (Field field : fields(row.getClass()).values()) {
                    Object value = get(row, field);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).items.removeIf(gone::contains);
                    } else if (value instanceof RealmModel && gone.contains(value)) {
                        set(row, field, null);
                    }
                }
            }
        }
        version++;
    }

    /** The value as stored: models copied in, lists turned into managed lists, dates copied. */
    @SuppressWarnings("unchecked")
    private Object stored(Object value, Field field, Object current, boolean update,
                          Map<Object, Object> copies) {
        if (value instanceof RealmModel) {
            return copyIn(value, update, copies);
        }
        if (field.getType() == RealmList.class) {
            RealmList<Object> list = current instanceof RealmList && ((RealmList<?>) current).store == this
                    ? (RealmList<Object>) current : new RealmList<>(this, (Class<Object>) typeArgument(field));
            List<Object> items = value == null ? new ArrayList<>() : new ArrayList<>((List<Object>) value);
            list.items.clear();
            for (Object item : items) {
                list.items.add(item instanceof RealmModel ? copyIn(item, update, copies) : item);
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** Adds an object to a managed list: upserted when its class has a primary key. */
    <E> E adopt(E object) {
        return copyIn(object, primaryKey(object.getClass()) != null, new IdentityHashMap<>());
    }

    /** A deep unmanaged copy, as Realm.copyFromRealm makes; linking objects are left null. */
    @SuppressWarnings("unchecked")
    static <E> E copyOut(E object, Map<Object, Object> copies) {
        if (copies.containsKey(object)) {
            return (E) copies.get(object);
        }
        E copy = (E) newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : fields(object.getClass()).values()) {
            Object value = get(object, field);
            if (field.getType() == RealmResults.class) {
                value = null;
            } else if (value instanceof RealmModel) {
                value = copyOut(value, copies);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.items.add(item instanceof RealmModel ? copyOut(item, copies) : item);
                }
                value = list;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            set(copy, field, value);
        }
        return copy;
    }

    // ----- primary keys and linking objects

    static Field primaryKey(Class<?> clazz) {
        String name = PRIMARY_KEYS.get(clazz.getSimpleName());
        return name == null ? null : fields(clazz).get(name);
    }

    private RealmModel byKey(Class<?> clazz, Object key) {
        Map<Object, RealmModel> index = keys.get(clazz);
        return index == null ? null : index.get(keyOf(key));
    }

    /** Whole numbers of any width are one key, so an int 5 and a long 5 find the same row. */
    private static Object keyOf(Object key) {
        if (key instanceof Integer || key instanceof Short || key instanceof Byte) {
            return ((Number) key).longValue();
        }
        return key;
    }

    /**
     * The live results behind a @LinkingObjects field: the objects of the field's type argument
     * that hold this object in one of their fields (the first field of that class whose type, or
     * list element type, is this object's class).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private RealmResults<?> linkingObjects(RealmModel target, Field field) {
        Class<?> owner = typeArgument(field);
        Field source = null;
        for (Field candidate : fields(owner).values()) {
            Class<?> type = candidate.getType() == RealmList.class ? typeArgument(candidate) : candidate.getType();
            if (type == target.getClass()) {
                source = candidate;
                break;
            }
        }
        if (source == null) {
            return null;
        }
        final Field link = source;
        return new RealmResults(null, this, owner, () -> {
            List<Object> linked = new ArrayList<>();
            for (Object row : rows(owner)) {
                Object value = get(row, link);
                if (value == target || value instanceof RealmList && containsSame((RealmList<?>) value, target)) {
                    linked.add(row);
                }
            }
            return linked;
        });
    }

    private static boolean containsSame(RealmList<?> list, Object object) {
        for (Object item : list.items) {
            if (item == object) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> typeArgument(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return Object.class;
    }

    // ----- reflection

    /** The persisted fields of a model class, by name. */
    static Map<String, Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            Map<String, Field> fields = new HashMap<>();
            for (Class<?> type = c; type != null && type != RealmObject.class && type != Object.class;
                 type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && isPersisted(field.getType())) {
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
            }
            return fields;
        });
    }

    private static boolean isPersisted(Class<?> type) {
        return (type.isPrimitive() && type != char.class) || type == String.class
                || type == Boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Float.class
                || type == Double.class || type == Date.class || type == byte[].class
                || type == RealmList.class || type == RealmResults.class
                || RealmModel.class.isAssignableFrom(type);
    }

    static Field field(Class<?> clazz, String name) {
        Field field = fields(clazz).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name
                    + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        return field;
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object object, String name) {
        return get(object, field(object.getClass(), name));
    }

    private static void set(Object object, Field field, Object value) {
        try {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object coerce(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == short.class || type == Short.class) {
                return number.shortValue();
            }
            if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            }
        }
        return value;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getSimpleName(), e);
        }
    }
}
