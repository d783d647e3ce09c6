/*
 * Runs the solver directly with fixed parameters and seed, then checks that each item is cut
 * exactly as often as demanded.
 */
import static org.junit.Assert.assertArrayEquals;

import java.util.Random;

import org.junit.Test;

/**findSolution spaja klase kao i main.*/
public class MaxMinASTest {
	private static Solution rijesi(int[] stockSizes, int[] stockNumbers, int[] itemSizes, int[] itemNumbers) {
		final Parameters param = new Parameters(3, 0.95, 5, 0.5, 1.5, 20, 2.0, 5, 2.0, 50);
		final Random rand = new Random(7);
		// The constructor takes sizes before counts, unlike rijesi's argument order.
		return new MaxMinAS(stockSizes, itemSizes, stockNumbers, itemNumbers, param, rand).findSolution(rand);
	}

	/**Broj izrezanih primjeraka svakog itema.*/
	private static int[] izrezano(Solution solution, int numOfItems) {
		final int[] izrezano = new int[numOfItems];
		for (final UsedStock stock: solution)
			for (int i = 0; i < stock.numOfItems(); i++)
				izrezano[stock.getItemNumber(i)]++;
		return izrezano;
	}

	/**
	 * The timeout makes a search that never ends fail instead of hanging.
	 */
	@Test(timeout = 10000)
	public void itemAsLongAsStockIsPlaced() {
		final int[] itemNumbers = {2, 2};
		final Solution solution = rijesi(new int[] {100}, new int[] {-1}, new int[] {100, 50}, itemNumbers);

		assertArrayEquals(itemNumbers, izrezano(solution, itemNumbers.length));
	}
}
