/*
 * Computes the power spectrum of a real signal with an iterative radix-2 FFT. Samples are copied
 * into a power-of-two array in bit-reversed order and the empty slots are zero-filled. Butterfly
 * stages then combine them in place, and the squared magnitude of each bin is returned. The result
 * has as many bins as the padded length, mirrored upper half included.
 */
package ru.minonix.pearlib.detectornew;

public class FftAghorithm
{
	 public static double[] Calculate(double[] x)
	{
		int newArrayLength;
		int k;
		// log2 returns the bit count, not the logarithm: for 8 it gives 4, so k becomes 3; a
		// length of 1000 gives k 10 and pads to 1024.
		if (isPowerOfTwo(x.length))
		{
			newArrayLength = x.length;
			k = log2(newArrayLength) - 1;
		}
		else
		{
			k = log2(x.length);
			newArrayLength = 1 << k;
		}
		ComplexNumber[] data = new ComplexNumber[newArrayLength];
		int j;
		for (int i = 0; i < x.length; i++)
		{
			// Bit-reversal permutation, so the in-place butterflies end in natural order; with k
			// 3, sample 1 goes to slot 4 and sample 3 to slot 6.
			j = reverseBits(i, k);
			data[j] = new ComplexNumber(x[i]);
		}

		for (int i = 0; i < data.length; i++)
			if (data[i] == null)
				data[i] = new ComplexNumber(0);

		// Stage i merges transforms of size m into size n = 2m; offset j uses twiddle e^(-2πij/n),
		// and each butterfly writes even+odd to pos and even-odd to pos+m.
		for (int i = 0; i < k; i++)
		{
			int m = 1 << i;
			int n = m << 1;
			double alpha = -(2 * Math.PI / n);
			for (j = 0; j < m; j++)
			{
				ComplexNumber oddPartMultiplier = new ComplexNumber(0, alpha * j).poweredE();
				for (int pos = j; pos < newArrayLength; pos += n)
				{
					ComplexNumber evenPart = data[pos];
					ComplexNumber oddPart = ComplexNumber.multiply(oddPartMultiplier, data[pos + m]);
					data[pos] = ComplexNumber.sum(evenPart, oddPart);
					data[pos + m] = ComplexNumber.subtract(evenPart, oddPart);
				}
			}
		}
		double[] spectrogram = new double[newArrayLength];
		for (int i = 0; i < spectrogram.length; i++)
			spectrogram[i] = data[i].absPower2();
		return spectrogram;
	}

	private static int log2(int n)
	{
		int log = 0;
		while (n > 0)
		{
			log++;
			n >>= 1;
		}
		return log;
	}

	private static int reverseBits(int n, int bitsCount)
	{
		int reversed = 0;
		for (int i = 0; i < bitsCount; i++)
		{
			int nextBit = n & 1;
			n >>= 1;
			reversed = (reversed << 1) | nextBit;
		}
		return reversed;
	}

	/**
	 * Excludes 1, so a one-sample input takes the other branch and is padded to two.
	 */
	private static boolean isPowerOfTwo(int n)
	{
		return n > 1 && ((n - 1) & n) == 0;
	}
}
