/*
 * Holds one cutting plan as an ordered list of used stocks with its fitness; the builder adds
 * stocks first and calls setFitness last, because getFitness throws until a fitness has been set.
 */
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**Predstavlja pojedino rješenje, koje je lista stockova.
 */
public class Solution implements Iterable<UsedStock>{
	private double fitness;
	private boolean fitnessUpdated;
	
	private List<UsedStock> odabiri;
	
	public Solution() {
		odabiri = new LinkedList<UsedStock>();
		fitnessUpdated = false;
	}

	/**Vraća ukupni višak svih stockova u rješenju.*/
	public int getTotalWaste() {
		int waste = 0;
		for (final UsedStock stock: odabiri)
			waste += stock.getWaste();
		
		return waste;
	}
	
	//getters & setters
	public double getFitness() { 
		// Only the constructor clears this flag; add leaves it set, so adding stocks after
		// setFitness does not make this fail.
		if (!fitnessUpdated)
			throw new IllegalStateException("Fitness nije ovježen od zadnje promjene.");
		
		return fitness;
	}

	public void setFitness(double fitness) {
		this.fitness = fitness;
		fitnessUpdated = true;
	}
	
	//instance methods
	@Override
	public Iterator<UsedStock> iterator() { return odabiri.iterator(); }
	public boolean add(UsedStock stock) { return odabiri.add(stock); }
	public int size() { return odabiri.size(); }
}
