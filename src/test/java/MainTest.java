/*
 * Runs the MaxMinAS program in a separate JVM inside a fresh temporary folder and checks the exit
 * code, stderr and the appended solution file. pripremi lays out the algoritmi and rjesenja
 * subfolders and, as chosen, writes test.in and copies the project's config. pokreni starts the
 * child with the test's own classpath and saves stderr to err.txt, which greske reads back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**Pokreće MaxMinAS.main kao zaseban proces u privremenoj radnoj mapi.*/
public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String ULAZ = "1 3 5\n100 -1\n60 2\n--\n40 3\n30 4\n25 2\n";
	/**
	 * These are the input's demands (25 twice, 30 four times, 40 three times) in sorted order, so
	 * each solution block must cut exactly this multiset.
	 */
	private static final List<Integer> TRAZENO = Arrays.asList(25, 25, 30, 30, 30, 30, 40, 40, 40);

	/**Pokreće program u radnoj mapi i vraća izlaznu vrijednost; stderr se sprema u datoteku.*/
	private int pokreni(File dir) throws IOException, InterruptedException {
		// Uses the JVM that runs the test, so the child sees the same Java and classes.
		final String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Forcing UTF-8 keeps the non-ASCII error text comparable when greske decodes err.txt as
		// UTF-8.
		final Process proces = new ProcessBuilder(java, "-Dfile.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), "MaxMinAS", "test")
				.directory(dir).redirectError(new File(dir, "err.txt")).start();
		return proces.waitFor();
	}

	private File pripremi(boolean ulaz, boolean config) throws IOException {
		final File dir = folder.newFolder();
		// The output folder is created empty, so the missing-file test can delete it with
		// File.delete.
		new File(dir, "rjesenja").mkdir();
		final Path algoritmi = Files.createDirectory(dir.toPath().resolve("algoritmi"));
		if (ulaz)
			Files.write(algoritmi.resolve("test.in"), ULAZ.getBytes(StandardCharsets.UTF_8));
		if (config)
			Files.copy(Paths.get("algoritmi/MaxMinAS.config"), algoritmi.resolve("MaxMinAS.config"));
		return dir;
	}

	@Test
	public void twoRunsAppendTwoSolutionsThatCutTheDemand() throws Exception {
		final File dir = pripremi(true, true);
		assertEquals(0, pokreni(dir));
		// A second run must append, not overwrite, which the count of two blocks checks.
		assertEquals(0, pokreni(dir));

		final List<String> retci = Files.readAllLines(dir.toPath().resolve("rjesenja/MaxMinAS_test.out"));
		final List<List<Integer>> blokovi = new ArrayList<List<Integer>>();
		final List<Integer> koristeno60 = new ArrayList<Integer>();
		for (final String redak: retci) {
			// Each separator line opens a new block and a new usage counter for the 60 stock.
			if (redak.equals("##########")) {
				blokovi.add(new ArrayList<Integer>());
				koristeno60.add(0);
				continue;
			}
			// Each line is the stock length, a tab, then the cut item lengths joined by '+'.
			final String[] dijelovi = redak.split("\t");
			assertTrue(redak, dijelovi[0].equals("100") || dijelovi[0].equals("60"));
			if (dijelovi[0].equals("60"))
				koristeno60.set(koristeno60.size() - 1, koristeno60.get(koristeno60.size() - 1) + 1);
			for (final String item: dijelovi[1].split("\\+"))
				blokovi.get(blokovi.size() - 1).add(Integer.parseInt(item));
		}

		assertEquals(2, blokovi.size());
		for (final List<Integer> blok: blokovi) {
			Collections.sort(blok);
			assertEquals(TRAZENO, blok);
		}
		for (final int broj: koristeno60)
			assertTrue("60 used " + broj + " times", broj <= 2);
	}

	private String greske(File dir) throws IOException {
		return new String(Files.readAllBytes(dir.toPath().resolve("err.txt")), StandardCharsets.UTF_8);
	}

	@Test
	public void missingFilesExitWithOne() throws Exception {
		File dir = pripremi(false, true);
		assertEquals(1, pokreni(dir));
		assertTrue(greske(dir).contains("Nije nađena ulazna datoteka!"));

		dir = pripremi(true, false);
		assertEquals(1, pokreni(dir));
		assertTrue(greske(dir).contains("Nije nađena konfiguracijska datoteka!"));

		dir = pripremi(true, true);
		// Deleting the output folder leaves the output file unopenable, and the program must
		// report that rather than crash on a null value.
		assertTrue(new File(dir, "rjesenja").delete());
		assertEquals(1, pokreni(dir));
		assertTrue(greske(dir).contains("Greška pri otvaranju izlazne datoteke!"));
		assertFalse(greske(dir), greske(dir).contains("NullPointerException"));
	}
}
