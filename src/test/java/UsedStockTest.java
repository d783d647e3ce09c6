/*
 * Checks how a cut loss of 3 on a 100-long stock affects remainder and waste.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UsedStockTest {
	@Test
	public void cutLossIsTakenFromRemainderButNotFromWaste() {
		final UsedStock stock = new UsedStock(100);
		assertTrue(stock.addItem(40, 0, 3));
		// 100 minus 40 minus 3 gives 57, while waste 60 leaves out the cut loss.
		assertEquals(57, stock.getRemainder());
		assertEquals(60, stock.getWaste());

		// The last piece fills the remainder exactly with no loss, so waste becomes 60 minus 57,
		// which is 3.
		assertTrue(stock.addItem(57, 1, 3));
		assertEquals(0, stock.getRemainder());
		assertEquals(3, stock.getWaste());

		assertFalse(stock.addItem(1, 2, 3));
	}
}
