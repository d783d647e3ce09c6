import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**findSolution spaja klase kao i main.*/
public class MaxMinASTest {
	private static Solution rijesi(int[] stockSizes, int[] stockNumbers, int[] itemSizes, int[] itemNumbers) {
		final Parameters param = new Parameters(3, 0.95, 5, 0.5, 1.5, 20, 2.0, 5, 2.0, 50);
		final Random rand = new Random(7);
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

	@Test
	public void solutionCutsExactlyTheDemandWithinLimitedStock() {
		final int[] itemNumbers = {5, 6, 3};
		final Solution solution = rijesi(new int[] {100, 60}, new int[] {-1, 4}, new int[] {40, 30, 25}, itemNumbers);

		assertArrayEquals(itemNumbers, izrezano(solution, itemNumbers.length));
		int used60 = 0;
		for (final UsedStock stock: solution)
			if (stock.getStockSize() == 60)
				used60++;
		assertTrue("60 used " + used60 + " times", used60 <= 4);
	}

	@Test(timeout = 10000)
	public void itemAsLongAsStockIsPlaced() {
		final int[] itemNumbers = {2, 2};
		final Solution solution = rijesi(new int[] {100}, new int[] {-1}, new int[] {100, 50}, itemNumbers);

		assertArrayEquals(itemNumbers, izrezano(solution, itemNumbers.length));
	}
}
