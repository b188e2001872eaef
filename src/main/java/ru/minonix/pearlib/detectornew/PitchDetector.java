/*
 * Estimates a fundamental frequency in two passes. The FFT power spectrum narrows the search to
 * the five strongest bins inside the minFreq..maxFreq band. Each bin's implied period range is
 * then checked in the time domain, by summing squared differences between the signal and itself
 * shifted by candidate lags. The lag with the lowest sum over all peaks becomes the result,
 * sampleRate / lag.
 */
package ru.minonix.pearlib.detectornew;

public class PitchDetector
{
	public static double FindFundamentalFrequency(double[] x, int sampleRate, double minFreq, double maxFreq)
	{
		double[] spectr = FftAghorithm.Calculate(x);
		int usefullMinSpectr = Math.max(0, (int) (spectr.length * minFreq / sampleRate));
		// This is a bin count measured from usefullMinSpectr, which is how FindPeaks reads it;
		// 4096 bins at 44100 Hz with a band of 80 to 1000 Hz give a start of 7 and 93 - 7 = 86
		// bins.
		int usefullMaxSpectr = Math.min(spectr.length, (int) (maxFreq * spectr.length / sampleRate) + 1) - usefullMinSpectr;
		int PeaksCount = 5;
		int[] peakIndices = FindPeaks(spectr, usefullMinSpectr, usefullMaxSpectr, PeaksCount);
		// A peak on the band's lower edge returns 0, meaning no pitch; it also leaves every later
		// index at least 1, so the divisions by index below never divide by zero.
		for (int i = 0; i < peakIndices.length; i++)
			if (peakIndices[i] == usefullMinSpectr)
			{
				return 0;
			}
		int verifyFragmentOffset = 0;
		// One period of the lowest allowed frequency; x must hold at least this many samples plus
		// the largest lag tried, or the inner loop runs past its end.
		int verifyFragmentLength = (int) (sampleRate / minFreq);
		double minPeakValue = Double.MAX_VALUE;
		int minOptimalInterval = 0;
		for (int i = 0; i < peakIndices.length; i++)
		{
			int index = peakIndices[i];
			// In an N-point FFT, bin index corresponds to a period of N/index samples; lags from
			// N/(index+1) to N/index cover the bin's width, and at most 30 of them are tried. N
			// 4096 and index 20 give lags 195 to 204.
			int binIntervalStart = spectr.length / (index + 1);
			int binIntervalEnd = spectr.length / index;
			double peakValue = Double.MAX_VALUE;
			int interval = 0;
			int steps = binIntervalEnd - binIntervalStart;
			if (steps > 30)
				steps = 30;
			else if (steps <= 0)
				steps = 1;
			for (int k = 0; k < steps; k++)
			{
				int intervalz = binIntervalStart + (binIntervalEnd - binIntervalStart) * k / steps;
				double sum = 0;
				for (int j = 0; j < verifyFragmentLength; j++)
				{
					double diff = x[verifyFragmentOffset + j] - x[verifyFragmentOffset + j + intervalz];
					diff *= diff;
					sum += diff;
				}
				if (peakValue > sum)
				{
					peakValue = sum;
					interval = intervalz;
				}
			}
			if (peakValue < minPeakValue)
			{
				minPeakValue = peakValue;
				minOptimalInterval = interval;
			}
		}
		// Turns the best lag into Hz: 204 samples at 44100 Hz gives about 216.2 Hz.
		return sampleRate / (double) minOptimalInterval;
	}

	/**
	 * Keeps the peaksCount largest values in values[index..index+length-1]. It seeds with the
	 * first peaksCount bins and replaces the current smallest whenever a larger value appears. The
	 * returned indices are unordered.
	 */
	private static int[] FindPeaks(double[] values, int index, int length, int peaksCount)
	{
		double[] peakValues = new double[peaksCount];
		int[] peakIndices = new int[peaksCount];
		for (int i = 0; i < peaksCount; i++)
		{
			peakIndices[i] = i + index;
			peakValues[i] = values[peakIndices[i]];
		}
		int minIndex = 0;
		double minStoredPeak = peakValues[minIndex];
		for (int i = 1; i < peaksCount; i++)
			if (minStoredPeak > peakValues[i])
			{
				minIndex = i;
				minStoredPeak = peakValues[i];
			}
		for (int i = peaksCount; i < length; i++)
			if (minStoredPeak < values[i + index])
			{
				peakIndices[minIndex] = i + index;
				peakValues[minIndex] = values[peakIndices[minIndex]];

				minIndex = 0;
				minStoredPeak = peakValues[minIndex];
				for (int j = 1; j < peaksCount; j++)
					if (minStoredPeak > peakValues[j])
					{
						minIndex = j;
						minStoredPeak = peakValues[j];
					}
			}
		return peakIndices;
	}
}
