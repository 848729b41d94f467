/*
 * Adds a Tools menu entry that opens a RecorderRenderer over this recorder for aliases.
 * processUserInput appends each non-empty input as a line of recorded text and never consumes the
 * input.
 */
package torrivex.back.settings;

import torrivex.back.MenuCommand;
import torrivex.back.MenuList;
import torrivex.back.Session;
import torrivex.back.plugins.Plugin;
import torrivex.view.RecorderRenderer;

public class AliasRecorder extends Recorder implements Plugin {
    public AliasRecorder() {
        super(AliasList.class);
    }

	public void registerPlugin(Session ses) {
        MenuList menus = ses.getCommandList().getMenuList();
        final Recorder recorder = this;
        menus.addCommand(new MenuCommand("Tools", "Alias Recorder", "Record aliases") {
            public void run(Session ses) {
                // The invoking session is stored on the recorder before the renderer window is
                // created.
                _session = ses;
                new RecorderRenderer(ses.getView(),
                                     recorder,
                                     "Alias Recorder",
                                     "Alias");
            }
        });
    }

    public boolean processUserInput(Session ses, String input) {
        System.err.println("Processing input " + input);
        // Empty input is skipped, so blank lines are not recorded.
        if (input.length() > 0) {
            appendText(input + "\n");
        }    
        // False leaves the input to be processed normally after it is recorded.
        return false;
    }
}
