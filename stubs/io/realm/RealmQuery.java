// Stand-in for Realm (io.realm.RealmQuery): the native engine can't run on the JVM. Conditions
// are tested on the stored objects by reflection. As in Realm, conditions are joined by AND, or()
// starts an alternative (AND binds tighter than OR), a group counts as one condition, and
// a dotted field name follows links ("parent.inventoryFatherId"); through a list or linking
// objects it matches when any element matches. Strings sort case-insensitively (then by case),
// nulls first.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private final Realm realm;
    private final MemoryStore store;
    private final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private String[] sortFields;
    private Sort[] sortOrders;
    private long limit = -1;

    RealmQuery(Realm realm, MemoryStore store, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group());
    }

    // ----- conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return condition(fieldName, stored -> same(stored, value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, stored -> same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, stored -> same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, stored -> !same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return condition(fieldName, stored -> {
            for (Integer value : values) {
                if (same(stored, value, Case.SENSITIVE)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return condition(fieldName, stored -> {
            if (!(stored instanceof String) || value == null) {
                return false;
            }
            // Folding case here covers all of Unicode, as equalsIgnoreCase does in same(), while
            // Realm folds only Latin-1 letters, so some non-Latin text matches here but not in
            // Realm.
            if (casing == Case.INSENSITIVE) {
                return ((String) stored).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) stored).contains(value);
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return condition(fieldName, stored -> stored != null && compare(stored, value) > 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return condition(fieldName, stored -> stored != null && compare(stored, value) <= 0);
    }

    // ----- grouping

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subquery not begun with beginGroup()");
        }
        Predicate<Object> test = groups.pop().test();
        groups.peek().add(test);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    // ----- order and size

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        this.sortFields = fieldNames.clone();
        this.sortOrders = sortOrders.clone();
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    // ----- results

    public RealmResults<E> findAll() {
        // No query method checks the Realm here, so a query still runs after the Realm is closed
        // or from another thread, where Realm's methods throw IllegalStateException.
        return new RealmResults<>(realm, store, clazz, evaluation());
    }

    /** Runs at once like findAll; the listeners added first get one call once the looper runs. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        results.loadedAsync();
        return results;
    }

    public E findFirst() {
        List<E> rows = evaluation().get();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluation().get().size();
    }

    public Number max(String fieldName) {
        return aggregate(clazz, evaluation().get(), fieldName, 1);
    }

    // ----- evaluation

    /** A frozen copy of the conditions, order and limit, evaluated afresh on each call. */
    Supplier<List<E>> evaluation() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        Predicate<Object> test = groups.peek().test();
        Supplier<List<E>> rows = source;
        Comparator<Object> order = sortFields == null ? null : comparator(sortFields, sortOrders);
        long max = limit;
        return () -> {
            List<E> matches = new ArrayList<>();
            for (E row : rows.get()) {
                if (test.test(row)) {
                    matches.add(row);
                }
            }
            if (order != null) {
                matches.sort(order);
            }
            return max >= 0 && matches.size() > max ? new ArrayList<>(matches.subList(0, (int) max)) : matches;
        };
    }

    /**
     * Only the first segment of a dotted name is looked up when a condition is added, and the
     * value's type is never checked against the field. So equalTo("name", 5) on a String field
     * matches nothing, and notEqualTo matches every row, where Realm throws
     * IllegalArgumentException at once.
     */
    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        String[] path = fieldName.split("\\.");
        MemoryStore.field(clazz, path[0]);
        groups.peek().add(row -> matches(row, path, 0, test));
        return this;
    }

    private static boolean matches(Object row, String[] path, int index, Predicate<Object> test) {
        Object value = MemoryStore.get(row, path[index]);
        if (index == path.length - 1) {
            return test.test(value);
        }
        if (value instanceof Collection) {
            for (Object item : new ArrayList<>((Collection<?>) value)) {
                if (item != null && matches(item, path, index + 1, test)) {
                    return true;
                }
            }
            return false;
        }
        return value != null && matches(value, path, index + 1, test);
    }

    /** The value at a dotted path through to-one links, null when a link is null. */
    private static Object valueAt(Object row, String[] path) {
        Object value = row;
        for (String name : path) {
            if (value == null) {
                return null;
            }
            value = MemoryStore.get(value, name);
        }
        return value;
    }

    static Comparator<Object> comparator(String[] fieldNames, Sort[] sortOrders) {
        Comparator<Object> order = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            String[] path = fieldNames[i].split("\\.");
            Comparator<Object> byField = (a, b) -> compare(valueAt(a, path), valueAt(b, path));
            order = order.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        return order;
    }

    private static boolean same(Object stored, Object value, Case casing) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof Number && value instanceof Number) {
            return compare(stored, value) == 0;
        }
        if (casing == Case.INSENSITIVE && stored instanceof String && value instanceof String) {
            return ((String) stored).equalsIgnoreCase((String) value);
        }
        return stored.equals(value);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isWhole(a) && isWhole(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            int order = ((String) a).compareToIgnoreCase((String) b);
            return order != 0 ? order : ((String) a).compareTo((String) b);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return 0;
    }

    private static boolean isWhole(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short
                || number instanceof Byte;
    }

    /**
     * sum (kind 0), max (1) or min (-1) of a numeric field, typed as Realm types them: Long for
     * whole-number fields, Double for sums of decimals, Float or Double for max and min; max and
     * min are null when nothing matches.
     */
    static Number aggregate(Class<?> clazz, List<?> rows, String fieldName, int kind) {
        Field field = MemoryStore.field(clazz, fieldName);
        Class<?> type = field.getType();
        boolean whole = type == int.class || type == long.class || type == short.class
                || type == byte.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class;
        if (!whole && type != float.class && type != Float.class && type != double.class
                && type != Double.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
        }
        long wholeTotal = 0;
        double total = 0;
        Number best = null;
        for (Object row : rows) {
            Number value = (Number) MemoryStore.get(row, field);
            if (value == null) {
                continue;
            }
            wholeTotal += value.longValue();
            total += value.doubleValue();
            if (best == null || compare(value, best) * kind > 0) {
                best = value;
            }
        }
        if (kind == 0) {
            return whole ? (Number) wholeTotal : (Number) total;
        }
        if (best == null) {
            return null;
        }
        if (whole) {
            return best.longValue();
        }
        return type == float.class || type == Float.class ? (Number) best.floatValue() : (Number) best.doubleValue();
    }

    /** One level of beginGroup()/endGroup(): alternatives joined by OR, each a list of ANDs. */
    private static final class Group {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(Predicate<Object> condition) {
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        Predicate<Object> test() {
            List<List<Predicate<Object>>> frozen = new ArrayList<>();
            for (List<Predicate<Object>> alternative : alternatives) {
                frozen.add(new ArrayList<>(alternative));
            }
            return row -> {
                for (List<Predicate<Object>> alternative : frozen) {
                    boolean all = true;
                    for (Predicate<Object> condition : alternative) {
                        if (!condition.test(row)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            };
        }
    }
}
