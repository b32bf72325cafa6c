package com.brameza.classic;

public final class R {

    public static final class color {
        public static int arb_db_button_default = 2131099684;
        public static int arb_db_button_disabled = 2131099685;
        public static int arb_db_button_pressed = 2131099686;
        public static int arb_db_button_select = 2131099687;
        public static int border = 2131099706;
        public static int colorAccent = 2131099723;
        public static int colorPrimary = 2131099724;
        public static int colorPrimaryDark = 2131099725;
        public static int color_title = 2131099726;
        public static int text_description = 2131100459;
        public static int text_name = 2131100460;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165273;
        public static int activity_vertical_margin = 2131165274;
        public static int border = 2131165306;
        public static int cardgames_table_height = 2131165309;
        public static int height_help = 2131165375;
        public static int height_logo = 2131165376;
        public static int height_logo_land = 2131165377;
        public static int margin_icon = 2131165771;
        public static int margin_menu = 2131165772;
        public static int margin_title = 2131165773;
        public static int weight_name = 2131166031;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int block_wall = 2131230891;
        public static int bomber_wall = 2131230892;
        public static int bubble_bird = 2131230901;
        public static int button = 2131230903;
        public static int cardgames_back_statistics = 2131230905;
        public static int character_00 = 2131230906;
        public static int character_01 = 2131230907;
        public static int character_02 = 2131230908;
        public static int character_03 = 2131230909;
        public static int cheese_man = 2131230910;
        public static int flap_space = 2131230935;
        public static int flow = 2131230936;
        public static int four_in_aline2 = 2131230937;
        public static int funny_fruit = 2131230938;
        public static int gift = 2131230939;
        public static int help = 2131230942;
        public static int help_default = 2131230943;
        public static int help_pressed = 2131230944;
        public static int ic_launcher_background = 2131230949;
        public static int ic_launcher_foreground = 2131230950;
        public static int main_background = 2131230978;
        public static int marble = 2131230979;
        public static int menu_games = 2131230990;
        public static int menu_games_default = 2131230991;
        public static int menu_games_pressed = 2131230992;
        public static int million = 2131230993;
        public static int pets_pops = 2131231049;
        public static int puzzle2048 = 2131231050;
        public static int speed = 2131231053;
        public static int sudoku = 2131231057;
        public static int tic_tac_toe2 = 2131231059;
        public static int unblock_ship = 2131231064;
        public static int uno = 2131231065;
        public static int word_search_ar = 2131231068;
        public static int word_search_en = 2131231069;

        private drawable() {
        }
    }

    public static final class id {
        public static int buttonClose = 2131361888;
        public static int editEast = 2131361966;
        public static int editNorth = 2131361967;
        public static int editSouth = 2131361968;
        public static int editWest = 2131361969;
        public static int imageBlockWall = 2131362017;
        public static int imageBomberWall = 2131362018;
        public static int imageBubbleBird = 2131362019;
        public static int imageCheeseMan = 2131362020;
        public static int imageFlapSpace = 2131362023;
        public static int imageFlow = 2131362024;
        public static int imageFourInALine2 = 2131362025;
        public static int imageFunnyFruit = 2131362026;
        public static int imageLastPlay1 = 2131362027;
        public static int imageLastPlay2 = 2131362028;
        public static int imageMarble = 2131362029;
        public static int imageMenu = 2131362030;
        public static int imageMillion = 2131362031;
        public static int imagePetsPops = 2131362033;
        public static int imagePuzzle2048 = 2131362034;
        public static int imageSudoku = 2131362036;
        public static int imageTicTacToe2 = 2131362037;
        public static int imageUnblockShip = 2131362038;
        public static int imageUnoHelp = 2131362039;
        public static int imageWordSearchAr = 2131362041;
        public static int imageWordSearchEn = 2131362042;
        public static int layoutBlockWall = 2131362059;
        public static int layoutBomberWall = 2131362060;
        public static int layoutBubbleBird = 2131362061;
        public static int layoutCheeseMan = 2131362062;
        public static int layoutFlapSpace = 2131362063;
        public static int layoutFlow = 2131362064;
        public static int layoutFourInALine2 = 2131362065;
        public static int layoutFunnyFruit = 2131362066;
        public static int layoutLastPlay1 = 2131362068;
        public static int layoutLastPlay2 = 2131362069;
        public static int layoutLastPlayImage = 2131362070;
        public static int layoutLastPlayText = 2131362071;
        public static int layoutMain = 2131362072;
        public static int layoutMarble = 2131362073;
        public static int layoutMillion = 2131362078;
        public static int layoutPetsPops = 2131362079;
        public static int layoutPuzzle2048 = 2131362080;
        public static int layoutSudoku = 2131362082;
        public static int layoutTicTacToe2 = 2131362083;
        public static int layoutUnblockShip = 2131362084;
        public static int layoutUno = 2131362085;
        public static int layoutWordSearchAr = 2131362087;
        public static int layoutWordSearchEn = 2131362088;
        public static int layout_main = 2131362089;
        public static int linearReport = 2131362098;
        public static int listStatistics = 2131362101;
        public static int textDescription = 2131362303;
        public static int textDescriptionLastPlay1 = 2131362304;
        public static int textDescriptionLastPlay2 = 2131362305;
        public static int textEast = 2131362306;
        public static int textLastPlay1 = 2131362310;
        public static int textLastPlay2 = 2131362311;
        public static int textNorth = 2131362318;
        public static int textNumber = 2131362319;
        public static int textPlayer = 2131362320;
        public static int textSouth = 2131362323;
        public static int textTitle = 2131362327;
        public static int textType = 2131362329;
        public static int textWest = 2131362333;

        private id() {
        }
    }

    public static final class layout {
        public static int block_wall = 2131558446;
        public static int bomberwall = 2131558447;
        public static int bubblebird = 2131558450;
        public static int cardgames_box_statistics = 2131558451;
        public static int cardgames_players_name = 2131558452;
        public static int cardgames_statistics = 2131558453;
        public static int cheeseman = 2131558454;
        public static int flapspace = 2131558471;
        public static int flow = 2131558472;
        public static int fourinaline2 = 2131558473;
        public static int funnyfruit = 2131558474;
        public static int games_main = 2131558475;
        public static int info_games = 2131558476;
        public static int last_play1 = 2131558477;
        public static int last_play2 = 2131558478;
        public static int marble = 2131558484;
        public static int million = 2131558499;
        public static int petspops = 2131558538;
        public static int puzzle2048 = 2131558539;
        public static int space = 2131558543;
        public static int sudoku = 2131558544;
        public static int tictactoe2 = 2131558546;
        public static int unblockship = 2131558547;
        public static int uno = 2131558548;
        public static int wordsearchar = 2131558549;
        public static int wordsearchen = 2131558550;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int blockwall_excellent = 2131820551;
        public static int blockwall_fantastic = 2131820552;
        public static int blockwall_goodjob = 2131820553;
        public static int blockwall_level = 2131820554;
        public static int blockwall_lineadd = 2131820555;
        public static int blockwall_menuenter = 2131820556;
        public static int blockwall_music_back = 2131820557;
        public static int blockwall_newgame = 2131820558;
        public static int blockwall_warning = 2131820559;
        public static int bomber_balls_add_ball = 2131820560;
        public static int bomber_balls_bumped = 2131820561;
        public static int bomber_balls_delete = 2131820562;
        public static int bomber_balls_start = 2131820563;
        public static int bomberwall_explosion = 2131820564;
        public static int bomberwall_music_back = 2131820565;
        public static int brick_breaker_add_ball = 2131820566;
        public static int brick_breaker_bubble_break = 2131820567;
        public static int brick_breaker_bumped = 2131820568;
        public static int brick_breaker_delete = 2131820569;
        public static int brick_breaker_gift = 2131820570;
        public static int brick_breaker_level_failed = 2131820571;
        public static int brick_breaker_level_loading = 2131820572;
        public static int brick_breaker_level_passed = 2131820573;
        public static int brick_breaker_start = 2131820574;
        public static int brick_breaker_start_level = 2131820575;
        public static int cardgames_card_deal = 2131820754;
        public static int cardgames_card_pick_up = 2131820755;
        public static int cardgames_card_place = 2131820756;
        public static int cardgames_error_card = 2131820757;
        public static int cardgames_finish = 2131820758;
        public static int cheese_man_eat = 2131820576;
        public static int cheese_man_ghost = 2131820577;
        public static int cheese_man_music_back = 2131820578;
        public static int faild_level = 2131820581;
        public static int floppy_bird_die = 2131820582;
        public static int floppy_bird_hit = 2131820583;
        public static int floppy_bird_win = 2131820584;
        public static int floppy_bird_wing = 2131820585;
        public static int flow_level_00 = 2131820586;
        public static int flow_level_01 = 2131820587;
        public static int flow_level_02 = 2131820588;
        public static int flow_level_03 = 2131820589;
        public static int flow_level_04 = 2131820590;
        public static int flow_level_05 = 2131820591;
        public static int flow_level_06 = 2131820592;
        public static int flow_level_07 = 2131820593;
        public static int flow_level_08 = 2131820594;
        public static int flow_level_09 = 2131820595;
        public static int flow_level_10 = 2131820596;
        public static int flow_level_11 = 2131820597;
        public static int flow_level_12 = 2131820598;
        public static int flow_level_13 = 2131820599;
        public static int flow_level_14 = 2131820600;
        public static int flow_level_15 = 2131820601;
        public static int flow_level_16 = 2131820602;
        public static int flow_level_17 = 2131820603;
        public static int flow_level_18 = 2131820604;
        public static int flow_level_19 = 2131820605;
        public static int flow_level_20 = 2131820606;
        public static int flow_level_21 = 2131820607;
        public static int flow_level_22 = 2131820608;
        public static int flow_level_23 = 2131820609;
        public static int flow_level_24 = 2131820610;
        public static int flow_level_25 = 2131820611;
        public static int flow_level_26 = 2131820612;
        public static int flow_level_27 = 2131820613;
        public static int flow_level_28 = 2131820614;
        public static int flow_level_29 = 2131820615;
        public static int flow_level_30 = 2131820616;
        public static int flow_level_31 = 2131820617;
        public static int flow_level_32 = 2131820618;
        public static int flow_level_33 = 2131820619;
        public static int flow_level_34 = 2131820620;
        public static int flow_level_35 = 2131820621;
        public static int flow_level_36 = 2131820622;
        public static int flow_level_37 = 2131820623;
        public static int flow_level_38 = 2131820624;
        public static int flow_level_39 = 2131820625;
        public static int flow_level_40 = 2131820626;
        public static int flow_level_41 = 2131820627;
        public static int flow_level_42 = 2131820628;
        public static int fourinaline_down2 = 2131820629;
        public static int fourinaline_music_back = 2131820630;
        public static int fourinaline_shoot = 2131820631;
        public static int funnyfruit_bomb = 2131820632;
        public static int funnyfruit_move_jewels = 2131820633;
        public static int funnyfruit_music_back = 2131820634;
        public static int funnyfruit_pop = 2131820635;
        public static int funnyfruit_thunder = 2131820636;
        public static int marble_change_ball = 2131820638;
        public static int marble_explosion = 2131820639;
        public static int marble_level_00 = 2131820640;
        public static int marble_level_01 = 2131820641;
        public static int marble_level_02 = 2131820642;
        public static int marble_level_03 = 2131820643;
        public static int marble_level_04 = 2131820644;
        public static int marble_level_05 = 2131820645;
        public static int marble_level_06 = 2131820646;
        public static int marble_level_07 = 2131820647;
        public static int marble_level_08 = 2131820648;
        public static int marble_level_09 = 2131820649;
        public static int marble_level_10 = 2131820650;
        public static int marble_level_11 = 2131820651;
        public static int marble_level_12 = 2131820652;
        public static int marble_level_13 = 2131820653;
        public static int marble_level_14 = 2131820654;
        public static int marble_level_15 = 2131820655;
        public static int marble_level_16 = 2131820656;
        public static int marble_level_17 = 2131820657;
        public static int marble_level_18 = 2131820658;
        public static int marble_level_19 = 2131820659;
        public static int marble_shoot = 2131820660;
        public static int million_answer_correct_00 = 2131820661;
        public static int million_call_friend = 2131820662;
        public static int million_change_question = 2131820663;
        public static int million_delete_question = 2131820664;
        public static int million_end_games = 2131820665;
        public static int million_end_time = 2131820666;
        public static int million_help_people = 2131820667;
        public static int million_level_a_00 = 2131820668;
        public static int million_level_a_01 = 2131820669;
        public static int million_level_a_02 = 2131820670;
        public static int million_level_b_00 = 2131820671;
        public static int million_level_b_01 = 2131820672;
        public static int million_level_b_02 = 2131820673;
        public static int million_level_c_00 = 2131820674;
        public static int million_level_c_01 = 2131820675;
        public static int million_level_c_02 = 2131820676;
        public static int million_level_d_00 = 2131820677;
        public static int million_level_d_01 = 2131820678;
        public static int million_level_d_02 = 2131820679;
        public static int million_question = 2131820680;
        public static int million_shek = 2131820681;
        public static int million_start_level = 2131820682;
        public static int million_start_question = 2131820683;
        public static int million_withdrawal = 2131820684;
        public static int solitaire_error_card = 2131820686;
        public static int solitaire_popupopen = 2131820687;
        public static int start_level = 2131820688;
        public static int sudoku_click = 2131820689;
        public static int tictactoe_click = 2131820690;
        public static int unblock_level_00 = 2131820691;
        public static int unblock_level_01 = 2131820692;
        public static int unblock_level_02 = 2131820693;
        public static int unblock_level_03 = 2131820694;
        public static int unblock_level_04 = 2131820695;
        public static int unblock_level_05 = 2131820696;
        public static int unblock_level_06 = 2131820697;
        public static int unblock_level_07 = 2131820698;
        public static int unblock_level_08 = 2131820699;
        public static int unblock_level_09 = 2131820700;
        public static int unblock_level_10 = 2131820701;
        public static int unblock_level_11 = 2131820702;
        public static int unblock_level_12 = 2131820703;
        public static int unblock_level_13 = 2131820704;
        public static int unblock_level_14 = 2131820705;
        public static int unblock_level_15 = 2131820706;
        public static int unblock_level_16 = 2131820707;
        public static int unblock_level_17 = 2131820708;
        public static int unblock_level_18 = 2131820709;
        public static int unblock_level_19 = 2131820710;
        public static int unblock_level_20 = 2131820711;
        public static int unblock_level_21 = 2131820712;
        public static int unblock_level_22 = 2131820713;
        public static int unblock_level_23 = 2131820714;
        public static int unblock_level_24 = 2131820715;
        public static int unblock_level_25 = 2131820716;
        public static int unblock_level_26 = 2131820717;
        public static int unblock_level_27 = 2131820718;
        public static int unblock_level_28 = 2131820719;
        public static int unblock_level_29 = 2131820720;
        public static int unblock_level_30 = 2131820721;
        public static int unblock_level_31 = 2131820722;
        public static int unblock_level_32 = 2131820723;
        public static int unblock_level_33 = 2131820724;
        public static int unblock_level_34 = 2131820725;
        public static int unblock_level_35 = 2131820726;
        public static int unblock_level_36 = 2131820727;
        public static int unblock_level_37 = 2131820728;
        public static int unblock_level_38 = 2131820729;
        public static int unblock_level_39 = 2131820730;
        public static int unblock_level_40 = 2131820731;
        public static int uno_deal = 2131820732;
        public static int uno_place = 2131820733;
        public static int word_search_ar_02 = 2131820736;
        public static int word_search_ar_03 = 2131820737;
        public static int word_search_ar_04 = 2131820738;
        public static int word_search_ar_05 = 2131820739;
        public static int word_search_ar_06 = 2131820740;
        public static int word_search_ar_07 = 2131820741;
        public static int word_search_ar_08 = 2131820742;
        public static int word_search_ar_09 = 2131820743;
        public static int word_search_en_02 = 2131820744;
        public static int word_search_en_03 = 2131820745;
        public static int word_search_en_04 = 2131820746;
        public static int word_search_en_05 = 2131820747;
        public static int word_search_en_06 = 2131820748;
        public static int word_search_en_07 = 2131820749;
        public static int word_search_en_08 = 2131820750;
        public static int word_search_en_09 = 2131820751;
        public static int word_search_error = 2131820752;
        public static int word_search_good = 2131820753;

        private raw() {
        }
    }

    public static final class string {
        public static int add_playing_cards = 2131886107;
        public static int ads_id = 2131886108;
        public static int app_name = 2131886110;
        public static int arcade = 2131886490;
        public static int balls = 2131886492;
        public static int block_wall = 2131886493;
        public static int bomb_devils = 2131886494;
        public static int bomber_balls = 2131886495;
        public static int bomber_wall = 2131886496;
        public static int brain_games = 2131886503;
        public static int brick_breaker = 2131886504;
        public static int bricks_breaking = 2131886505;
        public static int bubble_bird = 2131886506;
        public static int bubble_shooter = 2131886507;
        public static int candy_child = 2131886508;
        public static int card_games = 2131886509;
        public static int cheese_man = 2131886513;
        public static int description_block_wall = 2131886534;
        public static int description_bomber_wall = 2131886535;
        public static int description_bricks_breaking = 2131886536;
        public static int description_bubble_bird = 2131886537;
        public static int description_cheese_man = 2131886538;
        public static int description_flap_space = 2131886539;
        public static int description_flow = 2131886540;
        public static int description_four_in_aline1 = 2131886541;
        public static int description_funny_fruit = 2131886542;
        public static int description_marble = 2131886543;
        public static int description_million = 2131886544;
        public static int description_pets_pops = 2131886545;
        public static int description_puzzle2048 = 2131886546;
        public static int description_solitaire_2016 = 2131886547;
        public static int description_sudoku = 2131886548;
        public static int description_tarneeb41 = 2131886549;
        public static int description_tarneeb63 = 2131886550;
        public static int description_tic_tac_toe1 = 2131886551;
        public static int description_trix = 2131886552;
        public static int description_unblock_ship = 2131886553;
        public static int description_uno = 2131886554;
        public static int description_word_search_en = 2131886555;
        public static int emoji = 2131886556;
        public static int flap_space = 2131886565;
        public static int floppy_bird = 2131886566;
        public static int flow = 2131886567;
        public static int four_in_aline = 2131886568;
        public static int funny_candy = 2131886569;
        public static int funny_fruit = 2131886570;
        public static int jewels = 2131886574;
        public static int jewels_flowers = 2131886575;
        public static int marble = 2131886592;
        public static int master_record_deleted = 2131886593;
        public static int million = 2131886616;
        public static int pets_pops = 2131886697;
        public static int pill_mania = 2131886698;
        public static int puzzle2048 = 2131886699;
        public static int puzzles = 2131886700;
        public static int recently_played = 2131886701;
        public static int solitaire_2016 = 2131886715;
        public static int solitaire_classic = 2131886716;
        public static int strategy = 2131886718;
        public static int sudoku = 2131886719;
        public static int tarneeb41 = 2131886720;
        public static int tarneeb63 = 2131886721;
        public static int tic_tac_toe = 2131886722;
        public static int trix = 2131886723;
        public static int unblock_ship = 2131886724;
        public static int uno = 2131886725;
        public static int word_search_ar = 2131886727;
        public static int word_search_en = 2131886728;
        public static int words = 2131886729;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951627;
        public static int AppThemeFullGame = 2131951628;

        private style() {
        }
    }

    private R() {
    }
}
