/*
 * Exercises the two variable stores, VarContext and SimpleVarContext. The tests cover list
 * creation from beans, maps and plain values, the per-row index, seq and odd values, fallback
 * lookup to the parent, the UnDefined marker, and the ways a list can grow: createChild, add2list,
 * setChildren and createList.
 */
package net.calravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calravik.util.UtilPoi.CodeNameBean;

import org.junit.Test;

public class VarContextTest
{
	@Test
	public void varContextListsObjectsAndParent()
	{
		VarContext root = new VarContext();
		root.setVar("title", "T");
		root.setVar("beans", Arrays.asList(new CodeNameBean("c0", "n0"), new CodeNameBean("c1", "n1")));
		// A bean list becomes one child context per bean. Each child exposes the bean properties
		// plus index 1, seq 2 and odd false for the second row, and reaches the parent's title.
		List<IVarContext> beans = root.getList("beans");
		assertEquals(2, beans.size());
		IVarContext second = beans.get(1);
		assertEquals("c1", second.getVar("code"));
		assertEquals(Integer.valueOf(1), second.getVar("index"));
		assertEquals(Integer.valueOf(2), second.getVar("seq"));
		assertEquals(Boolean.FALSE, second.getVar("odd"));
		assertEquals("T", second.getVar("title"));
		// defined reports true for the parent's title but false for the bean property code.
		assertTrue(second.defined("title"));
		assertFalse(second.defined("code"));
		// A missing variable returns an UnDefined instance rather than null, while getList returns
		// null for a missing list.
		assertTrue(root.getVar("nothing") instanceof UnDefined);
		assertNull(root.getList("nothing"));

		Map map = new HashMap();
		map.put("k", "v");
		map.put("rows", Arrays.asList("a", "b"));
		// setObject fills the child from a map. A list nested inside it gets the suffix-1 names,
		// so item1 of row 1 is "b". add2list then appends to the same "kids" list, which makes its
		// size 2.
		VarContext child = root.createChild("kids");
		child.setObject(map);
		assertEquals("v", child.get("k"));
		assertEquals("b", child.getList("rows").get(1).getVar("item1"));
		assertEquals("x", root.add2list("kids", "x").getVar("item"));
		assertEquals(2, root.getList("kids").size());

		VarContext given = new VarContext();
		given.setVar("own", "o");
		// Contexts attached with setChildren also look up through root, so they find "T".
		// createList with null gives an empty list, not a missing one.
		root.setChildren("given", Arrays.asList(given));
		assertEquals("T", root.getList("given").get(0).getVar("title"));
		root.createList("empty", null);
		assertEquals(0, root.getList("empty").size());
	}

	@Test
	public void simpleVarContextTypedVarsListsAndParent()
	{
		SimpleVarContext root = new SimpleVarContext();
		// setVar returns the context, so calls chain, and each value keeps its boxed type (Long,
		// Character).
		root.setVar("i", 1).setVar("l", 2L).setVar("b", true).setVar("f", 1.5f).setVar("d", 2.5).setVar("c", 'x');
		assertEquals(Long.valueOf(2), root.getVar("l"));
		assertEquals(Character.valueOf('x'), root.getVar("c"));

		root.createList("beans", Arrays.asList(new CodeNameBean("c0", "n0"), new CodeNameBean("c1", "n1")));
		IVarContext second = root.getList("beans").get(1);
		assertEquals("n1", second.getVar("name"));
		assertEquals(Integer.valueOf(1), second.getVar("index"));
		assertEquals(Boolean.FALSE, second.getVar("odd"));
		// The row context reads the parent's b and reports defined for the parent's i. An unknown
		// x is both undefined and returned as UnDefined.
		assertEquals(Boolean.TRUE, second.getVar("b"));
		assertTrue(second.defined("i"));
		assertFalse(second.defined("x"));
		assertTrue(second.getVar("x") instanceof UnDefined);

		// The third argument names the item variable "v". add2list and createChild("named") both
		// append to the same list, so the count is 2 + 1 + 1 = 4.
		root.createList("named", Arrays.asList("a", "b"), "v");
		assertEquals("b", root.getList("named").get(1).getVar("v"));
		root.add2list("named", "c");
		root.createChild("named").setVar("v", "d");
		assertEquals(4, root.getList("named").size());

		SimpleVarContext bean = root.createChild("one");
		bean.setObject(new CodeNameBean("c", Arrays.asList("p", "q")));
		assertEquals("c", bean.getVar("code"));
		// A list property on a bean loaded with setObject becomes a nested list whose rows use
		// index1.
		assertEquals(Integer.valueOf(1), bean.getList("name").get(1).getVar("index1"));
		assertNull(root.getList("nothing"));
	}
}
