/*
 * Shows the labelled records stored for one picked day, lets the user add, edit or delete them,
 * and keeps two persisted date lists in step with those records. onCreate reads the day keys from
 * the intent, loads the single GreenAndRedHeartTime row's two JSON date lists into fields, loads
 * the AiAi row whose time equals pickTime, and fills the adapter. The add row and each record open
 * AiaiEditDialog. Its onSave and onDelete callbacks re-read the stored list, rewrite it to the
 * AiAi row, update the date lists in memory and in storage, then refresh the adapter.
 */
package selritra.pailuanqi.jisuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.adapter.NoteAdapter;
import selritra.pailuanqi.jisuan.adapter.NoteAdapter.NoteActionListener;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.bean.AiAi;
import selritra.pailuanqi.jisuan.bean.GreenAndRedHeartTime;
import selritra.pailuanqi.jisuan.bean.LabelInfo;
import selritra.pailuanqi.jisuan.utils.StatesBarControlUtil;
import selritra.pailuanqi.jisuan.view.AiaiEditDialog;
import selritra.pailuanqi.jisuan.view.AiaiEditDialog.AiaiEditListener;

//同居or爱爱记录数据操作
public class AiAiNoteActivity extends BaseActivity implements NoteActionListener {
    /**
     * pickTimeDay is stamped into each saved label's extra field, while pickTime is both the
     * AiAi.time key and the value added to or removed from the date lists.
     */
    String pickTimeDay = "";
    String pickTime = "";
    NoteAdapter noteAdapter;
    List<String> greenDates;//安全套或避孕的
    List<String> redDates;//无措施的


    /**
     * The activity colours its own status bar in onCreate.
     */
    @Override
    public final boolean isStatusBarExempt() {
        return true;
    }

    @Override
    public void finish() {
        // Result code 110 is set on every exit through finish, including backHome, so the caller
        // gets the same code whether or not anything was changed.
        setResult(110);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aiai_note);
        StatesBarControlUtil.setStatusBarColor(this,getResources().getColor(R.color.app_background), StatesBarControlUtil.StateWordColors.WHITE_STATE_WORD_COLOR);
        pickTime = getIntent().getStringExtra("pickTime");
        pickTimeDay = getIntent().getStringExtra("pickTimeDay");
        // Only the first GreenAndRedHeartTime row is read; when none exists yet, both lists start
        // empty.
        GreenAndRedHeartTime greenAndRedTime = DataSupport.findFirst(GreenAndRedHeartTime.class);
        if (greenAndRedTime == null) {
            greenDates = new ArrayList<>();
            redDates = new ArrayList<>();
        } else {
            // Gson parses into a raw List, and a null or missing JSON column gives null, which is
            // replaced with an empty list below.
            greenDates = new Gson().fromJson(greenAndRedTime.getGreenTimeContent(),List.class);
            redDates = new Gson().fromJson(greenAndRedTime.getRedTimeContent(),List.class);
            if (greenDates == null) {
                greenDates = new ArrayList<>();
            }
            if (redDates == null) {
                redDates = new ArrayList<>();
            }
        }
        // Records are matched by the exact pickTime string; with no matching row the list stays
        // empty.
        AiAi ai = DataSupport.where("time = ?", pickTime).findFirst(AiAi.class);
        String aiInfo = ai == null ? null : ai.getContent();
        Gson gson = new Gson();
        List<LabelInfo> noteList = new ArrayList<>();
        if (aiInfo != null) {
            // The TypeToken keeps the element type, so Gson builds LabelInfo objects rather than
            // generic maps.
            noteList = gson.fromJson(aiInfo, new TypeToken<List<LabelInfo>>() {
            }.getType());
        }

        ListView listView = findViewById(R.id.lv_aiai);
        noteAdapter = new NoteAdapter(this, this);
        noteAdapter.setRecords(noteList);
        listView.setAdapter(noteAdapter);
        // Adding goes through the same dialog path as editing, with a null label in place of an
        // existing record.
        findViewById(R.id.ll_add_aiai).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onRecordClick(null);
            }
        });
    }

    @Override
    public final void onRecordClick(LabelInfo label) {
        AiaiEditDialog.create(this, label, new AiaiEditListener() {
            @Override
            public final void onSave(String subtitle, LabelInfo labelInfo) {
                try {
                    // Each saved label is tagged with the day string taken from the intent.
                    labelInfo.extra = pickTimeDay;
                    //添加记录
                    AiAi aiai = DataSupport.where("time = ?", pickTime).findFirst(AiAi.class);
                    String noteInfo = aiai == null ? null : aiai.getContent();
                    Gson gson = new Gson();
                    java.util.List<LabelInfo> noteListAll = new ArrayList<>();
                    if (noteInfo != null) {
                        noteListAll = gson.fromJson(noteInfo, new TypeToken<List<LabelInfo>>() {
                        }.getType());
                    }
                    // Example: stored subtitles ["", "A", "B"] with subtitle "A". The empty one is
                    // dropped, "A" is dropped and the loop stops, leaving ["B"], and the new label
                    // is appended to give ["B", new]. Empty subtitles after the match are kept
                    // because of the break.
                    Iterator<LabelInfo> iterator = noteListAll.iterator();
                    while (iterator.hasNext()) {
                        String extra = iterator.next().subtitle;
                        if (TextUtils.isEmpty(extra)) {
                            iterator.remove();
                            continue;
                        }
                        if (extra.equals(subtitle)) {
                            iterator.remove();
                            break;
                        }
                    }
                    // This row is read once and reused by all four date-list updates below.
                    GreenAndRedHeartTime greenAndRedTime = DataSupport.findFirst(GreenAndRedHeartTime.class);
                    noteListAll.add(labelInfo);
                    String aiInfo = gson.toJson(noteListAll, new TypeToken<List<LabelInfo>>() {
                    }.getType());
                    // With no row for the day, a new one is inserted; otherwise updateAll rewrites
                    // every row whose time equals pickTime.
                    if (aiai == null) {
                        aiai = new AiAi();
                        aiai.setTime(pickTime);
                        aiai.setContent(aiInfo);
                        aiai.save();
                    } else {
                        aiai.setTime(pickTime);
                        aiai.setContent(aiInfo);
                        aiai.updateAll("time = ?", pickTime);
                    }
                    // The day is removed wherever it stands in the list, and then added back below
                    // if the new title still qualifies.
                    if (greenDates.contains(pickTime)) {//避免重复，先移除
                        greenDates.remove(pickTime);
                        // When no date row exists, a new row is saved holding only the green list.
                        if (greenAndRedTime == null) {
                            GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                            newHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                            newHeartTime.save();
                        } else {
                            greenAndRedTime.setGreenTimeContent(new Gson().toJson(greenDates));
                            // updateAll with no condition writes to every GreenAndRedHeartTime
                            // row.
                            greenAndRedTime.updateAll();
                        }
                    }
                    if (redDates.contains(pickTime)) {
                        redDates.remove(pickTime);
                        if (greenAndRedTime == null) {
                            GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                            newHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                            newHeartTime.save();
                        } else {
                            greenAndRedTime.setRedTimeContent(new Gson().toJson(redDates));
                            greenAndRedTime.updateAll();
                        }
                    }
                    // Titles are matched by substring. A title containing 安全套 or 避孕 puts the day
                    // in the green list, and one containing 无措施 puts it in the red list. A title
                    // containing both kinds of word lands in both lists. A null title throws here,
                    // after the AiAi row has already been written.
                    if (labelInfo.title.contains("安全套") || labelInfo.title.contains("避孕")) {
                        greenDates.add(pickTime);
                        if (greenAndRedTime == null) {
                            GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                            newHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                            newHeartTime.save();
                        } else {
                            greenAndRedTime.setGreenTimeContent(new Gson().toJson(greenDates));
                            greenAndRedTime.updateAll();
                        }
                    }
                    if (labelInfo.title.contains("无措施")) {
                        redDates.add(pickTime);
                        if (greenAndRedTime == null) {
                            GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                            newHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                            newHeartTime.save();
                        } else {
                            greenAndRedTime.setRedTimeContent(new Gson().toJson(redDates));
                            greenAndRedTime.updateAll();
                        }
                    }
                    // The adapter gets the list that was just written, so the screen matches
                    // storage.
                    noteAdapter.setRecords(noteListAll);
                    noteAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // A failure is only printed, and writes already made before it stay in place.
                    e.printStackTrace();
                }

            }

            @Override
            public final void onDelete(String subtitle, LabelInfo labelInfo) {//删除
                try {
                    AiAi aiai = DataSupport.where("time = ?", pickTime).findFirst(AiAi.class);
                    String noteInfo = aiai == null ? null : aiai.getContent();
                    Gson gson = new Gson();
                    java.util.List<LabelInfo> noteListAll = new ArrayList<>();
                    if (noteInfo != null) {
                        noteListAll = gson.fromJson(noteInfo, new TypeToken<List<LabelInfo>>() {
                        }.getType());
                    }
                    Iterator<LabelInfo> iterator = noteListAll.iterator();
                    while (iterator.hasNext()) {
                        String extra = iterator.next().subtitle;
                        if (TextUtils.isEmpty(extra)) {
                            iterator.remove();
                            continue;
                        }
                        if (extra.equals(subtitle)) {
                            iterator.remove();
                            break;
                        }
                    }
                    String aiInfo = gson.toJson(noteListAll, new TypeToken<List<LabelInfo>>() {
                    }.getType());
                    if (aiai == null) {
                        aiai = new AiAi();
                        aiai.setTime(pickTime);
                        aiai.setContent(aiInfo);
                        aiai.save();
                    } else {
                        aiai.setTime(pickTime);
                        aiai.setContent(aiInfo);
                        aiai.updateAll("time = ?", pickTime);
                    }
                    // The day leaves the date lists only when no records remain for it, so
                    // deleting one of several records keeps the day marked.
                    if (noteListAll.size() == 0) {
                        String dateInfo = pickTime;
                        GreenAndRedHeartTime greenAndRedTime = DataSupport.findFirst(GreenAndRedHeartTime.class);
                        if (greenDates.contains(dateInfo)) {//安全套
                            // Stepping i back after each removal drops every copy of the day, not
                            // just the first one.
                            for (int i = 0; i < greenDates.size(); i++) {
                                if (greenDates.get(i).equals(dateInfo)) {
                                    greenDates.remove(i);
                                    i--;
                                }
                            }
                            if (greenAndRedTime == null) {
                                GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                                newHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                                newHeartTime.save();
                            } else {
                                greenAndRedTime.setGreenTimeContent(new Gson().toJson(greenDates));
                                greenAndRedTime.updateAll();
                            }
                        }
                        if (redDates.contains(dateInfo)) {//无措施
                            redDates.remove(dateInfo);
                            for (int i = 0; i < redDates.size(); i++) {
                                if (redDates.get(i).equals(dateInfo)) {
                                    redDates.remove(i);
                                    i--;
                                }
                            }
                            if (greenAndRedTime == null) {
                                GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                                newHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                                newHeartTime.save();
                            } else {
                                greenAndRedTime.setRedTimeContent(new Gson().toJson(redDates));
                                greenAndRedTime.updateAll();
                            }
                        }
                    }
                    // The adapter shows the reduced list, which is empty once the last record is
                    // gone.
                    noteAdapter.setRecords(noteListAll);
                    noteAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Goes through finish, so result code 110 is still set.
     */
    public void backHome(View view) {
        finish();
    }

}
