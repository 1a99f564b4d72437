/*
 * Builds a template from a file, fills a root VarContext that has a DataFormater with a customer,
 * a list of order maps, a total, a paid flag and the current date, and prints the rendered result.
 */
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calravik.IETemplate;
import net.calravik.VarContext;
import net.calravik.html.base.DataFormater;
import net.calravik.util.CalravikFileBuilder;

/**
 * Fills example/page.html (which includes example/footer.html) and prints it.
 * Run from the project's root: java -cp "target/classes:target/lib/*" example/Example.java
 */
public class Example {

    public static void main(String[] args) throws Exception {
        IETemplate template = new CalravikFileBuilder().build("example/page.html", "UTF-8");

        VarContext root = new VarContext();
        root.setFormatter(new DataFormater());
        root.setVar("customer", "Alice & Co");
        List orders = new ArrayList();
        orders.add(order("pen", 1.5));
        orders.add(order("notebook", 3.257));
        root.setVar("orders", orders);
        // The total is a fixed literal, 1.5 + 3.257 = 4.757, so it must be edited by hand if an
        // order price changes.
        root.setVar("total", 4.757);
        root.setVar("paid", true);
        root.setVar("paidon", new Date());

        System.out.println(template.toString(root));
    }

    /**
     * Each order is a raw HashMap with the keys name and price, and the price is autoboxed to
     * Double.
     */
    static Map order(String name, double price) {
        Map order = new HashMap();
        order.put("name", name);
        order.put("price", price);
        return order;
    }
}
