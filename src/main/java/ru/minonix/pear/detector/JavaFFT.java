/*
 * Estimates the dominant pitch of an audio block: an in-place complex FFT turns interleaved
 * real/imaginary samples into a spectrum, then a search over the 40–600 Hz bins picks the
 * strongest weighted one. doFFT runs both steps on the same array, so the caller's samples are
 * overwritten.
 */
package ru.minonix.pear.detector;

public class JavaFFT {
    private static final int RATE = 8000;
    private static final int MAX_FREQUENCY = 600;
    private static final int MIN_FREQUENCY = 40;
    private static final double COEFFICIENT = Math.sqrt(24000.0);

    /**
     * size is the number of complex points; data must hold 2*size values, and size must be a power
     * of two for the bit-reversal and butterfly loops.
     */
    public static double doFFT(double[] data, int size) {
        DoFFTInternal(data, size);
        return findFundamentalPitch(data, size);
    }

    private static void DoFFTInternal(double[] data, int nn) {

        int n, mmax, m, j, istep, i;
        double wtemp, wr, wpr, wpi, wi, theta;
        double tempr, tempi;

        // Indices are 1-based over interleaved pairs, hence the -1 offsets; this first loop moves
        // each pair to its bit-reversed position.
        n = nn << 1;
        j = 1;
        for (i = 1; i < n; i += 2) {
            if (j > i) {
                swap(data, j - 1, i - 1);
                swap(data, j, i);
            }
            m = nn;
            while (m >= 2 && j > m) {
                j -= m;
                m >>= 1;
            }
            j += m;
        }

        mmax = 2;
        while (n > mmax) {
            istep = mmax << 1;
            // The negative angle gives the forward transform; wpr equals cos(theta)-1, so the
            // twiddle factor advances by recurrence instead of calling sin and cos at every step.
            theta = -(2 * Math.PI / mmax);
            wtemp = sin(0.5 * theta);
            wpr = -2.0 * wtemp * wtemp;
            wpi = sin(theta);
            wr = 1.0;
            wi = 0.0;
            for (m = 1; m < mmax; m += 2) {
                for (i = m; i <= n; i += istep) {
                    j = i + mmax;
                    tempr = wr * data[j - 1] - wi * data[j];
                    tempi = wr * data[j] + wi * data[j - 1];

                    data[j - 1] = data[i - 1] - tempr;
                    data[j] = data[i] - tempi;
                    data[i - 1] += tempr;
                    data[i] += tempi;
                }
                wtemp = wr;
                wr += wr * wpr - wi * wpi;
                wi += wi * wpr + wtemp * wpi;
            }
            mmax = istep;
        }
    }

    private static double findFundamentalPitch(double[] data, int size) {
        // For size 4096 this scans bins 20 to 307; integer division also truncates each bin's
        // frequency, so bin 20 gives 39 Hz.
        int min_frequency_fft = MIN_FREQUENCY * size / RATE;
        int max_frequency_fft = MAX_FREQUENCY * size / RATE;
        double best_frequency = (double) min_frequency_fft;
        double best_amplitude = 0;
        for (int i = min_frequency_fft; i <= max_frequency_fft; ++i) {
            double current_frequency = (i * RATE) / size;
            double current_amplitude = data[i * 2] * data[i * 2] + data[i * 2 + 1] * data[i * 2 + 1];
            // Dividing power by frequency gives lower bins more weight; the constant factor never
            // changes which bin wins.
            double normalized_amplitude = current_amplitude * COEFFICIENT / current_frequency;
            if (normalized_amplitude > best_amplitude) {
                best_frequency = current_frequency;
                best_amplitude = normalized_amplitude;
            }
        }
        return best_frequency;
    }

    private static void swap(double[] d, int i, int j) {
        double t = d[i];
        d[i] = d[j];
        d[j] = t;
    }

    private static double sin(double d) {
        return Math.sin(d);
    }
}
