import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**Klasa koja koristi Max-Min Ant System algoritam.
 * ALGORITAM ZA KLASU STOCK OPTIMIZATION PROBLEM
 */
public class MaxMinAS {
	/**Veličine predložaka.*/
	private int[] stockSizes;
	/**Veličine traženih stavaka.*/
	private int[] itemSizes;
	/**Broj predložaka danih veličina.*/
	private int[] stockNumbers;
	/**Broj traženih stavaka danih veličina.*/
	private int[] itemNumbers;
	
	/**Parametri algoritma*/
	private Parameters param;
	
	/**Broj mrava/rješenja po iteraciji algoritma.*/
	private int numOfants;
	
	/**Mrav koji je do sada bio najbolji.*/
	private Solution bestAnt;
	
	//polja vezana uz feromone
	/**Količina feromona staza između parova itema za svaki stock.
	 * Prvi index je za koji stock vrijedi, a itemTrails[stockNum][i][j] predstavlja korisnost
	 * toga da su itemi i i j zajedno na tom stocku.
	 * Dijagonalna polja vrijede za više primjeraka istog itema na stocku.
	 * Koristi se samo gornji trokut (j >= i).*/
	private double[][][] itemTrails;
	/**Zbroj feromona staza iz itema itemNum prema itemima koji su već na stocku.
	 * Realiziran kao jednodimenzionalno polje.*/
	private double[] sumItemTrails;
	/**Količina feromona za svaki stock, tj. daje nam ideju o korisnosti pojedinog stocka*/
	private double[] stockTrails;
	/**Vjerojatnost za odabir svakog stocka koji nije prazan. Vrijednost na indexu gdje
	 * nema predložaka potrebnih veličina je vrijednost <b>0</b>*/
	private double[] stockProbabilities; 

	//polja koja se koriste za označavanje dostupnosti itema i/ili stockova
	/**Broj preostalih predložaka; 0 znači da je iscrpljen, a negativna vrijednost
	 * da ga ima neograničeno.*/
	private int[] stocksAvailable;
	/**Predstavlja koliko je koji item traženih elemenata ostao dostupan.*/
	private int[] itemsAvailable;
	/**Koji od traženih elemenata se i dalje može dodati na stock koji koristimo,
	 * tj. stane u ostatak stocka.*/
	private boolean[] isItemUsable;
	/**Koji od traženih elemenata su na trenutno korištenom stocku.
	 * Potrebno za odabir itema, tj. da se dohvate staze prema itemima
	 * koji su već na stocku.*/
	private boolean[] isItemPresent;
	
	//specijalizirana polja za korištenje pri ažuriranju feromona
	/**Broj pojavljivanja svakog itema na stocku, korišten pri ažuriranju feromona staza.*/
	private int[] itemNumOfOccurence; 
	/**Zbroj relativne iskorištenosti stockova svake veličine u rješenju,
	 * gdje je 1 potpuna iskorištenost, a 0 ukupno neiskorišten stock.
	 * Uzima u obzir prihvatljivi ostatak i eksponent k.*/
	private double[] relativeStockUsage;
	/**Broj pojavljivanja svakog stocka u rješenju.*/
	private int[] stockNumOfOccurence;
	
	/** Inicijalizira parametre te sve objekte koji se koriste u procesu
	 * pronalaženja rješenja.
	 * @param stockSizes Veličine predložaka.
	 * @param itemSizes Veličine traženih stavaka.
	 * @param stockNumbers Broj predložaka danih veličina.
	 * @param itemNumbers Broj traženih stavaka danih veličina.
	 * @param param Parametri algoritma.*/
	public MaxMinAS(int[] stockSizes, int[] itemSizes, int[] stockNumbers, int[] itemNumbers,
			Parameters param,
			Random rand) {

		this.stockSizes = stockSizes;
		this.itemSizes = itemSizes;
		this.stockNumbers = stockNumbers;
		this.itemNumbers = itemNumbers;
		this.param = param;
		
		stocksAvailable = new int[stockNumbers.length];
		itemsAvailable = new int[itemNumbers.length];
		isItemUsable = new boolean[itemNumbers.length];
		isItemPresent = new boolean[itemNumbers.length];
		
		
		//računanje broja mrava/rješenja
		for (int i = 0; i < itemNumbers.length; i++) {
			// The ant count is the total demanded item count, capped at maxAnts. For demands 10,
			// 30 and 20 with maxAnts 50, the sum goes 10, 40, 60, is cut to 50, and the loop
			// stops.
			numOfants += itemNumbers[i];
			if (numOfants > param.maxAnts) {
				numOfants = param.maxAnts;
				break;
			}
		}
		
		stockTrails = new double[stockSizes.length];
		itemTrails = new double[stockSizes.length][itemSizes.length][itemSizes.length];
		sumItemTrails = new double[itemSizes.length];
		
		itemNumOfOccurence = new int[itemSizes.length];
		stockNumOfOccurence = new int[stockSizes.length];
		relativeStockUsage = new double[stockSizes.length];
		stockProbabilities = new double[stockSizes.length]; 
	}
	
	/** Algoritam. Pomoću ostalih funkcija razvija i pronalazi rješenje problema
	 * koristeći pravila algoritma.
	 * @param rand Random objekt koji se koristi za generiranje pseudoslučajnih brojeva.*/
	public Solution findSolution(Random rand) {
		// With the default minTrail of 0.5, stock trails start at 1.5 and item trails at 1.25.
		// Both start above the floor that updateTrails clamps to, so early evaporation has room to
		// tell good choices from bad ones.
		//inicijalizacija staza
		for (int stockNum = 0; stockNum < stockSizes.length; stockNum++) {
			stockTrails[stockNum] = 3.0*param.minTrail;
			for (int rowNum = 0; rowNum < itemSizes.length; rowNum++)
				Arrays.fill(itemTrails[stockNum][rowNum], 2.5*param.minTrail);			
		}
		//konstrukcija najboljeg rješenja
		final long startTime = System.currentTimeMillis();
			// The best solution is built once before the loop. The fitness comparison and the
			// every-gama update then always have a finished solution to work with.
			bestAnt = new Solution();
			doWalk(bestAnt, rand);
		for (int iter = 0; iter < param.maxIter; iter++) {
			//provjera je li istekla dozvoljena količina izvođenja
			if (System.currentTimeMillis() - startTime > param.maxTime*1000.0)
				break;
			//stvaranje mrava
			Solution iterBestAnt = null;
			for (int antNum = 0; antNum < numOfants; antNum++) {
				final Solution newAnt = new Solution();
				doWalk(newAnt, rand);
				// The strict comparison keeps the earliest of several ants with equal fitness.
				if (iterBestAnt == null || iterBestAnt.getFitness() < newAnt.getFitness()) {
					iterBestAnt = newAnt;
					if (bestAnt.getFitness() < newAnt.getFitness())
						bestAnt = newAnt;
				}
			}
			
			//svakih gama iteracija ažuriranje prema najboljem do sada, inače prema najboljem u iteraciji
			if (iter % param.gama == 0)
				updateTrails(bestAnt);
			else
				updateTrails(iterBestAnt);
			
		}
		
		return bestAnt;
	}

	/**Koristi nove staze i vjerojatnosti za izračun novog "hoda" tj. rješenja.*/ 
	public void doWalk(Solution ant, Random rand) {
		//inicijalizacija
		System.arraycopy(stockNumbers, 0, stocksAvailable, 0, stockNumbers.length);
		System.arraycopy(itemNumbers, 0, itemsAvailable, 0, itemNumbers.length);
		
		double fitness = 0.0;
		int itemsDemanded = itemsAvailable[0];
		for (int i = 1; i < itemsAvailable.length; i++)
			itemsDemanded += itemsAvailable[i];
		// Stock trails do not change during a walk. Probabilities only need recomputing when some
		// stock type runs out.
		boolean recalcStockProb = true;
		
		while (itemsDemanded > 0) {
			//odabir templatea
			if (recalcStockProb) {
				calcStockProbabilities();
				recalcStockProb = false;
			}
			final int chosenStockNum = chooseStock(rand);
			assert chosenStockNum >= 0 : "chosenStockNum < 0";
			final UsedStock newStock = new UsedStock(stockSizes[chosenStockNum]);
			
			Arrays.fill(isItemPresent, false);
			
			//odabir stvari koja stane na template
			int itemTypesUsable = 1;
			for (int i = 0; i < itemsAvailable.length; i++) {
				if (itemsAvailable[i] > 0 && itemSizes[i] <= newStock.getRemainder()) {
					itemTypesUsable++;
					isItemUsable[i] = true;
				} else
					isItemUsable[i] = false;
			}
			if (--itemTypesUsable == 0) // nije u stanju smjestiti ni jedan item
				stocksAvailable[chosenStockNum] = 0; // da se ne ponovi izbor
			else {
				// dodavanje prvog korištenog itema
				int roll = rand.nextInt(itemsAvailable.length);
				while (!isItemUsable[roll])
					roll = rand.nextInt(itemsAvailable.length);
				
				boolean uspjesno = newStock.addItem(itemSizes[roll], roll, param.sawThickness);
				assert uspjesno: "Nije uspjelo dodavanje prvog itema!";
				isItemPresent[roll] = true;
				itemsAvailable[roll]--;
				itemsDemanded--;
				
				// označavanje potrošenosti stocka (sprječavanje ponovnog biranja)
				if (stocksAvailable[chosenStockNum] > 0)
					stocksAvailable[chosenStockNum]--;
			}
			
			if (stocksAvailable[chosenStockNum] == 0)
				recalcStockProb = true;
			
			//dodavanje ostatka itema
			for (; itemsDemanded > 0 && itemTypesUsable >= 1; itemsDemanded--) {
				//ažuriranje usablea itema
				itemTypesUsable = 1;
				for (int i = 0; i < itemsAvailable.length; i++) {
					if (itemsAvailable[i] > 0 && itemSizes[i] <= newStock.getRemainder()) {
						itemTypesUsable++;
						isItemUsable[i] = true;
					} else
						isItemUsable[i] = false;
				}
				if (--itemTypesUsable == 0)
					break;
				
				//odabir itema
				final int chosenItemNum = chooseItem(chosenStockNum, rand);
				assert chosenItemNum >= 0 : "chosenItemNum < 0";
				final boolean uspjelo = newStock.addItem(itemSizes[chosenItemNum], chosenItemNum, param.sawThickness);
				assert uspjelo: "Nije uspjelo dodavanje itema!";
				isItemPresent[chosenItemNum] = true;
				itemsAvailable[chosenItemNum]--;
			}
			
			// dodavanje stocka u rješenje ako nije prazan
			if (!newStock.isEmpty()) {
				// provjera je li ostatak stocka veći od prihvatljivog
				if (newStock.getRemainder() > param.acceptableRemainder)
					fitness += Math.pow (1.0 - (double)newStock.getWaste()/newStock.getStockSize(), param.fitnessExponentK);
				else	//smatramo ga da je u biti potpuno iskorišten
					fitness += 1.0;
				
				ant.add(newStock);
			}
		}
		
		// Fitness is the average score per used stock, so it lies between 0 and 1.
		fitness /= ant.size();
		ant.setFitness(fitness);
	}
	
	/**Odabire template nasumično, ali uzimajući u obzir dostupnost i količine staza*/
	private int chooseStock(Random rand) {
		// Roulette selection over stockProbabilities.
		final double roll = rand.nextDouble();
		double cumulativeProb = 0.0;
		for (int stockNum = 0; stockNum < stockProbabilities.length; stockNum++) {
			cumulativeProb += stockProbabilities[stockNum];
			if (roll < cumulativeProb)
				return stockNum;
		}
		
		// This covers a roll that no slot reaches because the probabilities sum to slightly under
		// 1 through rounding.
		return stockProbabilities.length - 1;
	}
	
	/**Odabire item koji stane na odabrani stock, prema stazama prema itemima
	 * koji su već na stocku.*/
	private int chooseItem(int chosenStockNum, Random rand) {
		//računanje i instanciranje pojedinih komponenti
		double totalSumItemTrails = 0.0;
		// The sums accumulate across calls, so they are cleared first.
		Arrays.fill(sumItemTrails, 0.0);
		for (int i = 0; i < itemsAvailable.length; i++){
			if (!isItemUsable[i])
				continue;
			
			// koristi se samo gornji trokut staza, pa se za j < i čita [j][i]
			for (int j = 0; j < i; j++)
				if (isItemPresent[j]) {
					totalSumItemTrails += itemTrails[chosenStockNum][j][i];
					sumItemTrails[i] += itemTrails[chosenStockNum][j][i];
				}
			for (int j = i; j < itemsAvailable.length; j++)
				if (isItemPresent[j]) {
					totalSumItemTrails += itemTrails[chosenStockNum][i][j];
					sumItemTrails[i] += itemTrails[chosenStockNum][i][j];
				}
		}
		
		final double roll = rand.nextDouble();
		double cumulativeProb = 0.0;
		for (int itemNum = 0; itemNum < sumItemTrails.length; itemNum++) {
			cumulativeProb += sumItemTrails[itemNum] / totalSumItemTrails;
			if (roll < cumulativeProb)
				return itemNum;
		}
		
		// This is reached when no cumulative probability passes the roll, for example when the
		// total weight is 0.
		return -1;
	}
	
	/**Ažurira tragove koristeći informacije iz danog rješenja.*/
	private void updateTrails (Solution ant) {
		Arrays.fill(relativeStockUsage, 0.0);
		Arrays.fill(stockNumOfOccurence, 0);
		
		for (final UsedStock stock: ant) {
			//nalaženje indexa stocka te veličine
			int stockNumber;
			boolean found = false;
			// A stock is matched by size. With duplicate sizes, the first matching index is
			// credited.
			for (stockNumber = 0; stockNumber < stockSizes.length; stockNumber++)
				if (stock.getStockSize() == stockSizes[stockNumber]) {
					found = true;
					break; }
			
			assert found: "Nije nađen stock veličine " + stock.getStockSize();
			
			//dodavanje podataka na relativnu iskorištenost stocka
			if (stock.getRemainder() > param.acceptableRemainder)
				relativeStockUsage[stockNumber] += Math.pow(1.0 - (double)stock.getWaste()/stock.getStockSize(), param.fitnessExponentK);
			else
				relativeStockUsage[stockNumber] += 1.0;
			
			stockNumOfOccurence[stockNumber]++;
			
			//dodavanje feromona na staze itema
			Arrays.fill(itemNumOfOccurence, 0);
			for (int i = 0; i < stock.numOfItems(); i++)
				itemNumOfOccurence[stock.getItemNumber(i)]++;
			
			for (int i = 0; i < itemNumOfOccurence.length; i++)
				if (itemNumOfOccurence[i] >= 1) {
					// The diagonal is reinforced only when at least two copies of the same item
					// share the stock.
					if (itemNumOfOccurence[i] >= 2)
						itemTrails[stockNumber][i][i] +=ant.getFitness();
					// Each distinct pair gets one deposit equal to the solution's fitness,
					// regardless of how many copies of each item there are.
					for (int j = i+1; j < itemNumOfOccurence.length; j++)
						if (itemNumOfOccurence[j] >= 1)
							itemTrails[stockNumber][i][j] += ant.getFitness();
				}
		}
		
		//ažuriranje staza
		for (int stockNum = 0; stockNum < stockSizes.length; stockNum++) {
			// feromoni stocka
			if (stockNumOfOccurence[stockNum] != 0) //on je bio u ovom rješenju
				stockTrails[stockNum] = param.ro*(stockTrails[stockNum] + relativeStockUsage[stockNum]/stockNumOfOccurence[stockNum]);
			else //samo isparavanje
				stockTrails[stockNum] = param.ro*stockTrails[stockNum] ;
			
			// Trails are bounded below by minTrail. No upper bound is applied here.
			if (stockTrails[stockNum] < param.minTrail)
				stockTrails[stockNum] = param.minTrail;
			
			// feromoni itema
            for (int i = 0; i < itemSizes.length; i++)
                    for (int j = i; j < itemSizes.length; j++) {
                		// Evaporation is applied after this solution's deposits, and only on the
                		// upper triangle that is actually read.
                		itemTrails[stockNum][i][j] *= param.ro;
                		
                        if (itemTrails[stockNum][i][j] < param.minTrail)
                                itemTrails[stockNum][i][j] = param.minTrail;
                    }
		}
		
	}
	
	/**Računa vjerojatnost za odabir koja će ovisiti o feromonima staza, ali i o dostupnosti
	 * određenih stockova (vidi objašnjenje varijabli).*/
	private void calcStockProbabilities() {
		//računanje zbroja koji ima konstantnu vrijednost u relaciji za vjerojatnosti
		double sumTrailHeuristic = 0.0;
		// Limited stocks still available are boosted by the favorability factor, unlimited stocks
		// use their raw trail, and exhausted stocks get nothing. Example: trails 2 (limited) and 2
		// (unlimited) with factor 1.5 give a sum of 5 and probabilities 0.6 and 0.4.
		for (int stockNum = 0; stockNum < stocksAvailable.length; stockNum++)
			if (stocksAvailable[stockNum] > 0)
				sumTrailHeuristic += stockTrails[stockNum] * param.stockHeuristicFavorability;
			else if (stocksAvailable[stockNum] < 0)
				sumTrailHeuristic += stockTrails[stockNum];
		
		// The sum is 0 when every stock type is exhausted and none is unlimited.
		assert (sumTrailHeuristic != 0.0): "Division by 0";
		
		//računanje vjerojatnosti za svaki stockNum
		double probability;
		for (int stockNum = 0; stockNum < stocksAvailable.length; stockNum++) {
			if (stocksAvailable[stockNum] > 0)
				probability = stockTrails[stockNum] * param.stockHeuristicFavorability / sumTrailHeuristic;
			else if (stocksAvailable[stockNum] < 0)
				probability = stockTrails[stockNum] / sumTrailHeuristic;
			else
				probability = 0.0;
			
			stockProbabilities[stockNum] = probability;
		}
	}

	/** Main metoda:
	 *  Uzima naziv (bez ekstenzije .in) ulazne datoteke iz command
	 *  argumenata.*/
	public static void main(String[] args) {
		//čitanje ulazne datoteke
		List<Integer> stockSizesList = new ArrayList<Integer>();
		List<Integer> stockNumbersList = new ArrayList<Integer>();
		List<Integer> itemSizesList = new ArrayList<Integer>();
		List<Integer> itemNumbersList = new ArrayList<Integer>();
		
		BufferedReader reader = null;
		try {
			// Input format: the first line holds maxTime, sawThickness and acceptableRemainder.
			// Then come "size count" stock lines up to an empty line or a line starting with "--".
			// Then come item lines up to an empty line or the end of the file.
			reader = new BufferedReader(new FileReader("algoritmi/" + args[0] + ".in"));
		} catch (FileNotFoundException e) {
			System.err.println("Nije nađena ulazna datoteka!");
			e.printStackTrace();
			System.exit(1);
		}
		
		double maxTime = 0.0;
		int sawThickness = 0;
		int acceptableRemainder = 0;
		
		try {
			//dohvaćanje općih parametara
			String[] razdvojenRedak = reader.readLine().trim().split("\\s");
			maxTime = Double.parseDouble(razdvojenRedak[0]);
			sawThickness = Integer.parseInt(razdvojenRedak[1]);
			acceptableRemainder = Integer.parseInt(razdvojenRedak[2]);			
			
			String redak;
			while (((redak = reader.readLine()) != null) && !redak.isEmpty() && !redak.startsWith("--")) {
				razdvojenRedak = redak.split("\\s");
				stockSizesList.add(Integer.parseInt(razdvojenRedak[0]));
				stockNumbersList.add(Integer.parseInt(razdvojenRedak[1]));
			}
			
			while (((redak = reader.readLine()) != null) && !redak.isEmpty()) {
				razdvojenRedak = redak.split("\\s");
				itemSizesList.add(Integer.parseInt(razdvojenRedak[0]));
				itemNumbersList.add(Integer.parseInt(razdvojenRedak[1]));
			}
		} catch (IOException e) {
			System.err.println("Greska pri citanju ulazne datoteke");
			e.printStackTrace();
			
			System.exit(1);
		}
		
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int[] stockSizes = new int[stockSizesList.size()];
		int[] stockNumbers = new int[stockSizesList.size()];
		int[] itemSizes = new int[itemSizesList.size()];
		int[] itemNumbers = new int[itemSizesList.size()];

		for (int i = 0; i < stockSizesList.size(); i++) {
			stockSizes[i] = stockSizesList.get(i);
			stockNumbers[i] = stockNumbersList.get(i);
		}

		for (int i = 0; i < itemSizesList.size(); i++) {
			itemSizes[i] = itemSizesList.get(i);
			itemNumbers[i] = itemNumbersList.get(i);
		}
		
		// čitanje konfiguracijske datoteke
		double ro = 0.95;
		int gama = 5;
		double minTrail = 0.5;
		double stockHeuristicFavorability = 1.5;
		int maxIter = 100;
		double k = 2.0;
		int maxAnts = 50;
		
		try {
			reader = new BufferedReader(new FileReader("algoritmi/MaxMinAS.config"));
		} catch (FileNotFoundException e) {
			System.err.println("Nije nađena konfiguracijska datoteka!");
			e.printStackTrace();
			
			System.exit(1);
		}
		
		try {
			String redak;
			while (((redak = reader.readLine()) != null) && !redak.isEmpty()) {
				final String[] razdvojenRedak = redak.split("\\s*=\\s*");
				if (razdvojenRedak[0].equalsIgnoreCase("evaporation constant"))
					ro = Double.parseDouble(razdvojenRedak[1]);
				else if (razdvojenRedak[0].equalsIgnoreCase("gama"))
					gama = Integer.parseInt(razdvojenRedak[1]);
				else if (razdvojenRedak[0].equalsIgnoreCase("minimum trail"))
					minTrail = Double.parseDouble(razdvojenRedak[1]);
				else if (razdvojenRedak[0].equalsIgnoreCase("max iterations"))
					maxIter = Integer.parseInt(razdvojenRedak[1]);
				else if (razdvojenRedak[0].equalsIgnoreCase("k"))
					k = Double.parseDouble(razdvojenRedak[1]);
				else if (razdvojenRedak[0].equalsIgnoreCase("stock heuristic favorability"))
					stockHeuristicFavorability = Double.parseDouble(razdvojenRedak[1]);
				else if (razdvojenRedak[0].equalsIgnoreCase("max ants"))
					maxAnts = Integer.parseInt(razdvojenRedak[1]);
			}				
		} catch (IOException e) {
			System.err.println("Greska pri citanju konfiguracijske datoteke");
			e.printStackTrace();
			
			System.exit(1);
		}
		
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		final Parameters param = new Parameters (sawThickness, ro, gama, minTrail,
				stockHeuristicFavorability, maxIter, k, acceptableRemainder, maxTime, maxAnts);
		final Random rand = new Random();
		final MaxMinAS algoritam = new MaxMinAS(stockSizes, itemSizes, stockNumbers, itemNumbers,
				param, rand);
		final Solution solution = algoritam.findSolution(rand);
		
		PrintWriter writer = null;
		try {
			// The output file is opened in append mode. Each run adds a "##########" separator and
			// then one line per used stock.
			writer = new PrintWriter (new BufferedWriter (new FileWriter("rjesenja/MaxMinAS_"+args[0] + ".out", true)));
		} catch (IOException e) {
			System.err.println("Greška pri otvaranju izlazne datoteke!");
			e.printStackTrace();
			
			System.exit(1);
		}
		
		writer.println("##########");
		for (final UsedStock stock: solution)
			writer.println(stock);
		
		writer.close();
	}
	
}
