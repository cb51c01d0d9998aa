package unnamed;

public abstract class ComponentRegistry {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading these fields makes sure their classes are initialized first.
        int first = Nc1.a;
        int second = Hc1.a;
        int third = Ic1.a;
        int fourth = Jc1.a;
        int fifth = Kc1.a;
        // Runs only after the classes read above are initialized, and in this order.
        kG0.p(new F22(11));
        kG0.p(new F22(12));
    }
}
