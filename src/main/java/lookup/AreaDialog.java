/*
 * Shows every Area from one query in a list where several may be selected; OK adds the area codes
 * of the selection to a key list and closes the dialog, and Cancel closes it without adding any.
 * The caller must run loadData before showing the dialog and reads getPrimaryKeyList after it
 * closes.
 */
package lookup;

import entity.Area;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal list of all areas where one or several are picked; OK hands their keys on, closing the
 * dialog otherwise picks none.
 */
public class AreaDialog extends JDialog {

    private final EntityManager entityManager;
    private final JList<Area> areaList = new JList<>();
    private final List<Object> primaryKeyList = new ArrayList<>();

    public AreaDialog(Frame owner, String title, EntityManager entityManager) {
        // Modal, so setVisible(true) blocks the caller until OK or Cancel disposes the dialog.
        super(owner, title, true);
        this.entityManager = entityManager;
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(evt -> {
            // Keys are appended, so pressing OK again on the same dialog adds to the earlier
            // picks.
            areaList.getSelectedValuesList().forEach(area -> primaryKeyList.add(area.getAreaCode()));
            dispose();
        });
        cancelButton.addActionListener(evt -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(new JScrollPane(areaList));
        add(buttons, BorderLayout.SOUTH);
    }

    public void loadData() {
        areaList.setListData(entityManager.createQuery("SELECT a FROM Area a", Area.class).getResultList()
                .toArray(new Area[0]));
        // pack runs after the data is set, so the dialog is sized to the loaded list.
        pack();
    }

    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }
}
