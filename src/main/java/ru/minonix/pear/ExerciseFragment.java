/*
 * Runs one ear-training task inside a hosting activity. onActivityCreated takes the Question from
 * the fragment arguments or the activity intent, picks an Exercise engine by the integer exercise
 * type, and wires up the player, buttons and menu. Each showNextQuestion call has the engine build
 * a question into the instrument view and the shared MediaPlayer, then lays out answer buttons (or
 * a text prompt for type 5) and starts playback. The listener classes and static helpers share
 * correctCount and answeredCount, which drive the progress bar. Once answeredCount reaches the
 * task's question count, the next call saves the score and shows the result dialog instead of a
 * question, and startTask zeroes the counters and returns to the start screen.
 */
package ru.minonix.pear;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.minonix.pear.backup.BackupNotifier;
import ru.minonix.pear.dialog.SingingResultDialog;
import ru.minonix.pear.exercise.TaskFactory;
import ru.minonix.pear.interval.IntervalSingingExercise;
import ru.minonix.pear.task2.BackupTask;
import ru.minonix.pearlib.dialog.ResultDialog;
import ru.minonix.pearlib.dialog.TempoDialog;
import ru.minonix.pearlib.exercise.ChordIdentificationExercise;
import ru.minonix.pearlib.exercise.ChordInversionExercise;
import ru.minonix.pearlib.exercise.ChordSequenceExercise;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.IntervalComparisonExercise;
import ru.minonix.pearlib.exercise.IntervalIdentificationExercise;
import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.exercise.Result;
import ru.minonix.pearlib.exercise.ScaleIdentificationExercise;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.MidiFilePlayer;

public class ExerciseFragment extends Fragment {
	ExerciseHost host;
	/**
	 * Current task, stored by applyTask and read by the menu, progress and question code, so those
	 * paths rely on onActivityCreated having found a non-null task.
	 */
	Question task;
	/**
	 * Package-visible so the answer listeners and onAnswered can update the score. answeredCount
	 * also decides when showNextQuestion ends the task instead of asking again.
	 */
	int correctCount = 0;
	int answeredCount = 0;
	/**
	 * One player is reused for every question: it is reset before each new question, handed to the
	 * engine to load, and released in onDestroy.
	 */
	private MediaPlayer mediaPlayer = null;
	Exercise exercise;
	/**
	 * Code from the intent's "exercise" extra, or -1 when the extra is absent. Values 0 to 6
	 * select an engine in onActivityCreated, and 5 also switches the answer area to a text prompt.
	 */
	int exerciseType;


	private String taskName;
	SlidingDrawer drawer;

	/**
	 * showNextQuestion builds a new loader before each execute call instead of reusing this one.
	 */
	LoadExerciseTask nextTaskLoader = new LoadExerciseTask(this);
	/**
	 * Buttons made by the last showAnswers call, in the order of the Result array they were built
	 * from.
	 */
	List answerButtons;
	InstrumentView instrument;
	private boolean initialized = false;
	
    private TextView progressText;
    private ProgressBar progressBar;
	private TableLayout answerTable;
	
    /**
     * One listener is shared by all answer buttons. showAnswers sets its answerEnabled flag to
     * true, and the singing prompt sets it to false.
     */
    private ExerciseAnswerListener answerClickListener = new ExerciseAnswerListener(this); 
   
	
	/**
	 * One Timer is reused across questions. scheduleNextQuestion creates it on first use and
	 * schedules a one-second task, showNextQuestion cancels a pending task, and onDestroy cancels
	 * the timer.
	 */
	TimerTask timerTask;
	Timer timer;
	
    private GoogleAnalyticsTracker tracker;
    /**
     * The pool has a single stream; the two ids come from load in onActivityCreated and are later
     * passed to playSound.
     */
    SoundPool soundPool;
    int correctSoundId;
    int incorrectSoundId;
	private BackupNotifier backupManager;

	/**
	 * Menu item whose icon shows the current play order; set in onCreateOptionsMenu and changed by
	 * the three order choices.
	 */
	private MenuItem orderItem;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The hosting activity must implement ExerciseHost, or this cast throws.
		host = (ExerciseHost)getActivity();
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		correctSoundId = soundPool.load(getActivity(), R.raw.correct, 1);
		incorrectSoundId = soundPool.load(getActivity(), R.raw.incorrect, 1);
		// In an ExerciseActivity the progress views are found through the activity window; any
		// other host must have them in this fragment's own layout.
		if (getActivity() instanceof ExerciseActivity){
			progressText = (TextView) getActivity().getWindow().findViewById(R.id.progressText);
			progressBar = (ProgressBar) getActivity().getWindow().findViewById(R.id.excerciseProgressBar);
		} else {
			progressText = (TextView) getView().findViewById(R.id.progressText);
			progressBar = (ProgressBar) getView().findViewById(R.id.excerciseProgressBar);
			
		}
	
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start("UA-00000000-0", getActivity());
        tracker.trackPageView("/exerciseActivity");
        
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
     
     

		// If construction throws, the failure is only logged. backupManager stays null and is
		// later passed as null to BackupTask.
		try {
			backupManager = new BackupNotifier();
		} catch (Throwable e) {
			Log.e("MainScreen", "Failed to load backup manager", e);
		}

		    	   
	   
		// getView is non-null here because onCreateView has already inflated the layout.
		instrument = (InstrumentView)getView().findViewById(R.id.guitarView);
		instrument.loadBackground();
		answerTable = (TableLayout) getView().findViewById(R.id.answerButtonsTable);
		
		

	   mediaPlayer = new MediaPlayer();
	    
	   // Set only once, on the player that every question reuses.
	   mediaPlayer.setOnCompletionListener(new ExerciseCompletionListener(this));

	    
	    ((Button)getActivity().findViewById(R.id.exPlayNext)).setOnClickListener(new ExercisePlayNextListener(this));
	    ((Button)getActivity().findViewById(R.id.exReplay)).setOnClickListener(new ExerciseReplayListener(this));
	    ((Button)getActivity().findViewById(R.id.startButton)).setOnClickListener(new ExerciseStartListener(this));
	   
	    
			// Fragment arguments take priority over the intent extra. This local shadows the task
			// field until applyTask stores it.
			Question task = null;
			if (getArguments() != null) {
				task = (Question)getArguments().getSerializable("task");
			}
			
			if (task == null) {
				task = (Question) getActivity().getIntent().getSerializableExtra("task");
			}
			exerciseType = getActivity().getIntent().getIntExtra("exercise", -1);
			if (task != null) {
				tracker.trackEvent("exercise", "start", "task " + task.getIndex(), exerciseType);
			}

		       // 5 is the singing exercise
		       if (exerciseType == 5 && this.drawer != null) {

		    	   this.drawer.setVisibility(View.GONE);
		       }
		       if (exerciseType == 5) {

				       String instrumentName = AppPreferences.getInstrument(getActivity());
				       if (instrumentName.startsWith("bass")) {
				    	   Toast.makeText(getActivity(), R.string.bass_toast, Toast.LENGTH_LONG).show();
				       }
				}
			
				if (task != null) {

					Context activity = getActivity();
					Exercise engine;
					// Maps the type code to an engine. For example, type 3 creates a
					// ChordIdentificationExercise titled with R.string.exercise_chord_recognition.
					switch (exerciseType) {
					case 0:
						engine = new IntervalComparisonExercise(activity, activity.getString(R.string.exercise_comparison));
						break;
					case 1:
						engine = new IntervalIdentificationExercise(activity, activity.getString(R.string.exercise_recognition));
						break;
					case 2:
						engine = new ScaleIdentificationExercise(activity, activity.getString(R.string.exercise_scale_recognition));
						break;
					case 3:
						engine = new ChordIdentificationExercise(activity, activity.getString(R.string.exercise_chord_recognition));
						break;
					case 4:
						engine = new ChordInversionExercise(activity, activity.getString(R.string.exercise_chord_inversion));
						break;
					case 5:
						engine = new IntervalSingingExercise(activity, activity.getString(R.string.exercise_singing));
						break;
					case 6:
						engine = new ChordSequenceExercise(activity, activity.getString(R.string.exercise_chord_sequence));
						break;
					default:
						engine = null;
						break;
					}
					engine.setExerciseId(exerciseType);
					exercise = engine;
					exercise.showHintOnce();
					
					// The engine reports dialogs and auto-advance back through these two
					// listeners, both of which hold this fragment.
					exercise.setDialogHandler(new ExerciseDialogListener(this));
					exercise.setCallback(new AutoSlideListener(this));
					
					// Must follow the assignment of exercise, because applyTask reads
					// exercise.getName() for the title.
					applyTask(task);
				} else {
					// With no task nothing can be shown. The player is released, and the return
					// skips setHasOptionsMenu, so no menu that reads the task is created.
					Log.w("ExerciseActivity", "Returning with null Task. WTF?");
					if (this.mediaPlayer != null) {
						this.mediaPlayer.release();
					}
					return;
				}
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			inflater.inflate(R.menu.solfegio_options, menu);
			// Changing the order is enabled only when task.isAnswered(). The icon follows
			// task.difficulty: 0 ascending, 1 descending, 2 harmonic; any other value keeps the
			// menu's own icon.
			orderItem = menu.findItem(R.id.changeOrder).setEnabled(task.isAnswered()); 
			switch (task.difficulty){
			case 0:
                menu.findItem(R.id.changeOrder).setIcon(R.drawable.opt_ascending);
                break;
            case 1:
                menu.findItem(R.id.changeOrder).setIcon(R.drawable.opt_descending);
				break;
            case 2:
                menu.findItem(R.id.changeOrder).setIcon(R.drawable.opt_harmonic);
				break;
		}
        // harmonic order is not offered for scale recognition (type 2)
        menu.findItem(R.id.orderHarmonic).setEnabled(exercise.getKind() != ScaleIdentificationExercise.EXERCISE_CODE);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 return inflater.inflate(R.layout.solfegio_layout, null);
	}
	
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
	    // Stops a pending auto-next task before the rest of the fragment is torn down.
	    if (timer != null) {
	    	timer.cancel();
	    }
	    
	    if (this.exercise != null) {
	    	this.exercise.onPause();
	    }
	
	    mediaPlayer.release();

	    instrument.stopAnimator();
	    
	    tracker.stop();
	    this.soundPool.release();
	    // Deletes the temporary files of the MidiFilePlayer instances obtained for the activity
	    // class and for the "chord" key.
	    MidiFilePlayer.getInstance(getActivity().getClass()).deleteTempFile(getActivity());
	    MidiFilePlayer.getInstance("chord").deleteTempFile(getActivity());
	
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {	
		case R.id.tempoItem: {
				
			TempoDialog tempoDialog = new TempoDialog(getActivity());
			tempoDialog.show();
			((Button)tempoDialog.findViewById(R.id.tempoOk)).setOnClickListener(new TempoDialogConfirmListener(this, tempoDialog));
			((Button)tempoDialog.findViewById(R.id.tempoCancel)).setOnClickListener(new DialogCancelClickListener(this, tempoDialog));
			break;
		}
		case R.id.orderAsc: {
			// Each order choice writes the new difficulty into the task, updates the icon and
			// moves straight to a new question, so the order applies from then on. answeredCount
			// is left unchanged.
			task.difficulty = 0;
			orderItem.setIcon(R.drawable.opt_ascending);

			showNextQuestion();
			
			break;
		}
		case R.id.orderDesc: {
			task.difficulty = 1;
			orderItem.setIcon(R.drawable.opt_descending);
			showNextQuestion();
			break;
		}
		case R.id.orderHarmonic: {
			task.difficulty = 2;
			orderItem.setIcon(R.drawable.opt_harmonic);
			showNextQuestion();
			break;
		}
		case R.id.menuNext: {
			showNextQuestion();
			break;
		}
		case R.id.menuReplay: {
			replayQuestion();
			break;
		}
		case R.id.helpOption: {
			exercise.showHelp();
			break;
		}
		}
		// Returns true for every item, so unmatched items are also reported as handled.
		return true;
	}
	

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (this.exercise != null) {
			this.exercise.onStop();
		}
	}
	
    final void showNextQuestion() {
    	// The first call after startTask swaps the start screen for the answer area and the
    	// control panel.
    	if (getActivity().findViewById(R.id.startContainer).getVisibility() == View.VISIBLE) {
    		getActivity().findViewById(R.id.startContainer).setVisibility(View.GONE);
    		getActivity().findViewById(R.id.answersContainer).setVisibility(View.VISIBLE);
    		getActivity().findViewById(R.id.controlPanel).setVisibility(View.VISIBLE);
    		instrument.invalidate();
    	}
     
        // Example: with a question count of 10, the call made after the tenth answer lands here
        // instead of building an eleventh question.
        if (answeredCount == task.getQuestionCount()) {
     	
        	// The correct count is passed as the execute argument; backupManager may be null.
        	new BackupTask(getActivity(), task, backupManager).execute(correctCount);
        	
        	
        	mediaPlayer.reset();
        	
        	ResultDialog resultDialog = new ResultDialog(getActivity(), task, correctCount, taskName);
        	resultDialog.show();
        	
        	// Starts loading the following task while the result dialog is open; its buttons then
        	// decide what happens next.
        	nextTaskLoader = new LoadExerciseTask(this);
        	nextTaskLoader.execute(task.getLevel(), exerciseType);
        	
        	((Button)resultDialog.findViewById(R.id.menuButton)).setOnClickListener(new ResultMenuClickListener(this, resultDialog)); 
        	((Button)resultDialog.findViewById(R.id.retryButton)).setOnClickListener(new ResultRetryClickListener(this, resultDialog)); 
        	((Button)resultDialog.findViewById(R.id.nextButton)).setOnClickListener(new NextExerciseListener(this, resultDialog)); 
        } else {
        	// Drops any auto-next task still pending from scheduleNextQuestion, since this call
        	// already advances.
        	if (timerTask != null) {
        		timerTask.cancel();
        	}
        	if (drawer != null && drawer.isOpened()) {
        		drawer.close();
        	}
        	// The player is reset before createQuestions loads the new question into it, and start
        	// is called only after the answer area is laid out.
        	mediaPlayer.reset();
        	Result[] answers = exercise.createQuestions(instrument, task, mediaPlayer);
        	// the singing exercise shows the answer as text instead of buttons
        	if (exerciseType == 5) {
        		
        		// Only the first Result is used; it becomes a text prompt rather than a button.
        		Result answer = answers[0];
 
                TableLayout answerButtonsTable = (TableLayout) getActivity().findViewById(R.id.answerButtonsTable); 
                answerButtonsTable.removeAllViews();
        		TextView txview = new TextView(getActivity());
        		txview.setTag(answer);
        		txview.setText(answer.prompt);
        		txview.setTextSize(18);
        		txview.setGravity(Gravity.CENTER_HORIZONTAL);
        		txview.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
        		answerButtonsTable.addView(txview);
                answerButtonsTable.invalidate();
                // Answer clicks are turned off because the prompt is not an answer button.
                answerClickListener.answerEnabled = false;
        	} else {
        		showAnswers(answers);
        	}
			// The preference defaults to true, so the check runs unless the user has turned it
			// off.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			if (preferences.getBoolean("displayVolumeLowMessage", true)) {
			
				AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
				double currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				double maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				
				// Example: music volume 6 of a maximum 15 gives 0.4, below half, so the toast
				// appears; 8 of 15 gives about 0.53, so it does not.
				if ((currentVolume / maxVolume) < 0.5) {
					Toast.makeText(getActivity(), R.string.volume_low, Toast.LENGTH_SHORT).show();
				}
			}
			
			mediaPlayer.start();

        
        }
    }

    static void playSound(ExerciseFragment fragment, int soundId) {
    	// Both channels play at 0.3 volume, with priority 1, no loop and normal rate 1.0.
    	fragment.soundPool.play(soundId, 0.3f, 0.3f, 1, 0, 1.0f);
    }

    static void onAnswered(ExerciseFragment fragment, SingingResultDialog dialog) {
    	// Shows the dialog, counts the answer from isCorrect(), then refreshes the progress views
    	// with the new counts.
    	dialog.show();
    	boolean correct = dialog.isCorrect();
    	fragment.answeredCount++;
    	if (correct) {
    		fragment.correctCount++;
    	}
    	fragment.updateProgress(fragment.task);
    	// after a correct answer the next question may follow when the dialog is closed
    	if (fragment.answeredCount != fragment.task.getQuestionCount() && correct
    			&& AppPreferences.isAutoNext(fragment.getActivity())) {
    		dialog.setOnCancelListener(new ExerciseCancelListener(fragment));
    	}
    }
    
	private void showAnswers(Result[] answers) {
        TableLayout answerButtonsTable = (TableLayout) getActivity().findViewById(R.id.answerButtonsTable); 
        answerButtonsTable.removeAllViews();
		answerButtons = new ArrayList();
		TableRow row = null;
		int cellIndex = 0;
		int columns = exercise.getColumnCount();
		// A single answer becomes one full-width button added directly to the table, outside any
		// row.
		if (answers.length == 1) {
			Result answer = answers[0];
			Button btn = new Button(getActivity());
			answerButtons.add(btn);
			btn.setTag(answer);
			btn.setText(answer.prompt);
			btn.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			btn.setOnClickListener(answerClickListener);
			answerButtonsTable.addView(btn);
			
		} else {
			for (Result answer: answers) {
		        // A new row starts every getColumnCount() buttons. With 3 columns and 7 answers
		        // the rows hold 3, 3 and 1; row is null only before the first answer.
		        if (cellIndex >= columns || row == null) {
		        	row = new TableRow(getActivity());
		        	row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
		        	answerButtonsTable.addView(row);
		        	cellIndex = 0;
		        }
		        cellIndex++;
				Button btn = new Button(getActivity());
				answerButtons.add(btn);
				btn.setTag(answer);
				btn.setText(answer.prompt);
				btn.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				btn.setOnClickListener(answerClickListener);
				row.addView(btn);
			}
		}

        answerButtonsTable.invalidate();
        answerClickListener.answerEnabled = true;
	}

	


	final void replayQuestion() {
		exercise.replay(instrument, task, mediaPlayer);
	}


	private void applyTask(Question task) {
		this.task = task;
		updateProgress(task);
		TextView exerciseName = (TextView)getActivity().getWindow().findViewById(R.id.titleBarExName);
		TextView taskNameView = (TextView)getActivity().getWindow().findViewById(R.id.titleBarTaskName);
		// The title views exist only in some hosts. Without them the method stops after the
		// progress update and leaves taskName unset.
		if (exerciseName == null || taskNameView == null) {
			return;
		}
		exerciseName.setText(exercise.getName());
		// Unanswered tasks get the name at their index in TaskFactory's list for this type. Only
		// this branch sets taskName, which showNextQuestion later passes to ResultDialog.
		if (!task.isAnswered()) {
			String nominativeNames[] = TaskFactory.getTaskNames(exerciseType, getActivity());
			taskName = nominativeNames[task.getIndex()];
			taskNameView.setText(taskName );
		} else {
			taskNameView.setText(task.getText());
		}

	}

	final void updateProgress(Question task) {
		
		progressBar.setMax(task.getQuestionCount());
		// Primary progress counts correct answers and secondary progress counts all answers, both
		// measured against the question count.
		progressBar.setProgress(correctCount);
		progressBar.setSecondaryProgress(answeredCount);
		// Before API 11 a plain "correct/total" string is shown; later versions use the
		// correct_answers plural, selected by correctCount.
		if (Build.VERSION.SDK_INT < 11) {
			progressText.setText(correctCount+ "/" + task.getQuestionCount());
		} else {
			progressText.setText(getResources().getQuantityString(R.plurals.correct_answers, correctCount, correctCount, task.getQuestionCount())); 
		}
		// With answeredCount at 0 this ratio is not finite, so the zero case is tested first and
		// the ratio is never compared there.
		double correctRatio = (double)correctCount/answeredCount;
		if (answeredCount == 0 ) {
			progressText.setTextColor(0xFF404040);
		} else if (correctRatio<0.5) {
			progressText.setTextColor(0xFFdf0000);
		} else if (correctRatio<0.7) {
			progressText.setTextColor(0xFFbbbb00);
		} else {
			progressText.setTextColor(0xFF008000);
		}
	}

	static void scheduleNextQuestion(ExerciseFragment fragment) {
		// The Handler is bound to the calling thread's looper and given to the timer task. purge
		// only removes cancelled tasks from an existing timer, and the new task runs once after
		// 1000 ms.
		Handler handler = new Handler(new FragmentMessageCallback(fragment));
		if (fragment.timer != null) {
			fragment.timer.purge();
		} else {
			fragment.timer = new Timer();
		}
		fragment.timerTask = new ExerciseTimerTask(fragment, handler);
		fragment.timer.schedule(fragment.timerTask, 1000L);
	}
	
	public final void startTask(Question task) {
		// Restarts from the start screen: zeroes both counters and clears the instrument and the
		// engine. A null argument keeps the current task and only refreshes its progress.
		correctCount = 0;
		answeredCount = 0;
		instrument.clearNoteGroups();
		exercise.reset();
		TableLayout answerButtonsTable = (TableLayout) getActivity().findViewById(R.id.answerButtonsTable); 
        answerButtonsTable.removeAllViews();
        getActivity().findViewById(R.id.startContainer).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.answersContainer).setVisibility(View.GONE);
		getActivity().findViewById(R.id.controlPanel).setVisibility(View.GONE);

		if (task != null) {
			applyTask(task);
		} else {
			updateProgress(this.task);
		}
	}





}
