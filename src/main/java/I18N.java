/*
 * Supplies user-visible strings in Russian or English, chosen from the microedition.locale
 * property. The constructor fills a table from English key to Russian text only in Russian mode
 * and registers itself as the shared instance returned by getThisI18N. getViewStr and help return
 * short labels, and getAlertText picks longer messages by index. The language flag is static while
 * the table belongs to the instance, so an instance must be built before any lookup.
 */
import java.util.Hashtable;

public class I18N {
    private static I18N i18nLocal = null;
    /**
     * Keys are the English labels matched exactly, spaces included: "  < New Entry >   " and "<
     * New Entry >" are separate entries. Stays null when the locale is not Russian.
     */
    private Hashtable titleArray;

    /**
     * Static, so it holds the result of the most recent constructor call.
     */
    private static boolean rusLanguage = false;
    
    public I18N() {
        String locale = System.getProperty("microedition.locale");
        
        // Any locale containing "ru" or "RU" counts, such as "ru" or "ru-RU". A phone may name no
        // locale, and then the English strings are used.
        if (locale != null && (locale.indexOf("ru") >= 0 || locale.indexOf("RU") >= 0)) {
            rusLanguage = true;
            // 45 is only the starting capacity; the table receives 43 entries.
            titleArray = 
                new Hashtable(45);
            titleArray.put("TextPadRus",                    "\u0411\u043B\u043E\u043A\u043D\u043E\u0442"); //Блокнот
            titleArray.put("Sort by Date",                  "\u0421\u043E\u0440\u0442. \u043F\u043E \u0434\u0430\u0442\u0435"); // Сорт. по дате
            titleArray.put("Sort by Name",                  "\u0421\u043E\u0440\u0442. \u043F\u043E \u0438\u043C\u0435\u043D\u0438"); // Сорт. по имени     
            titleArray.put("About",                         "\u041E \u043F\u0440\u043E\u0433\u0440\u0430\u043C\u043C\u0435"); // О программе
            titleArray.put("Exit",                          "\u0412\u044B\u0445\u043E\u0434"); // Выход
            titleArray.put("Name:",                         "\u0418\u043C\u044F:"); // Имя:
            titleArray.put("Editor",                        "\u0420\u0435\u0434\u0430\u043A\u0442\u0438\u0440\u043E\u0432\u0430\u0442\u044C"); // Редактировать
            titleArray.put("Save",                          "\u0421\u043E\u0445\u0440\u0430\u043D\u0438\u0442\u044C"); // Сохранить
            // Ok has the same text in both languages but still needs an entry, since Russian mode
            // returns only table values.
            titleArray.put("Ok",                            "Ok");
            titleArray.put("Cancel",                        "\u041E\u0442\u043A\u0430\u0437\u0430\u0442\u044C\u0441\u044F"); //Отказаться
            titleArray.put("Back",                          "\u041D\u0430\u0437\u0430\u0434"); // Назад
            titleArray.put("Edit",                          "\u0412\u0432\u043E\u0434"); // Ввод
            titleArray.put("  < New Entry >   ",            " <\u041D\u043E\u0432\u0430\u044F \u0437\u0430\u043F\u0438\u0441\u044C> "); // <Новая запись>
            titleArray.put("< New Entry >",                 "< \u041D\u043E\u0432\u0430\u044F \u0437\u0430\u043F\u0438\u0441\u044C >"); // < Новая запись >
            titleArray.put("Entries: ",                     "\u0417\u0430\u043F\u0438\u0441\u0435\u0439: "); // Записей:
            titleArray.put("Next",                          "\u0421\u043B\u0435\u0434\u0443\u044E\u0449\u0438\u0439"); // Следующий
            titleArray.put("Rename",                        "\u041F\u0435\u0440\u0435\u0438\u043C\u0435\u043D\u043E\u0432\u0430\u0442\u044C"); // Переименовать
            titleArray.put("Delete",                        "\u0423\u0434\u0430\u043B\u0438\u0442\u044C"); // Удалить
            titleArray.put("Options",                       "\u041E\u043F\u0446\u0438\u0438"); // Опции
            titleArray.put("Settings",                      "\u041D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438"); // Настройки
            titleArray.put("Save & Back",                   "\u0421\u043E\u0445\u0440 & \u041D\u0430\u0437\u0430\u0434"); // Сохр & Назад
            titleArray.put("Insert Line",                   "\u041F\u0435\u0440\u0435\u0432\u043E\u0434 \u0441\u0442\u0440\u043E\u043A\u0438"); // Перевод строки
            titleArray.put("Save&Continue",                 "\u0421\u043E\u0445\u0440&\u041F\u0440\u043E\u0434\u043E\u043B\u0436\u0438\u0442\u044C"); //Сохр&Продолжить
            titleArray.put("Save As...",                    "\u0421\u043E\u0445\u0440\u0430\u043D\u0438\u0442\u044C \u043A\u0430\u043A"); //Сохранить как
            titleArray.put("Entry Name",                    "\u0418\u043C\u044F \u0437\u0430\u043F\u0438\u0441\u0438"); //Имя записи
            titleArray.put("<One Moment :) >",              "<\u0421\u0435\u043A\u0443\u043D\u0434\u043E\u0447\u043A\u0443 :) >"); //<Секундочку :) >
            titleArray.put("RMS Error",                     "\u041E\u0448\u0438\u0431\u043A\u0430 \u0437\u0430\u043F\u0438\u0441\u0438"); // Ошибка записи
            titleArray.put("Import",                        "\u0418\u043C\u043F\u043E\u0440\u0442"); // Импорт
            titleArray.put("Export",                        "\u042D\u043A\u0441\u043F\u043E\u0440\u0442"); // Экспорт
            titleArray.put("Search Name",                   "\u041F\u043E\u0438\u0441\u043A \u0438\u043C\u0435\u043D\u0438"); // Поиск имени
            titleArray.put("Founds: ",                      "\u041D\u0430\u0439\u0434\u0435\u043D\u043E: "); // Найдено
            titleArray.put("Search",                        "\u041F\u043E\u0438\u0441\u043A"); // Поиск
            titleArray.put("View all Records",              "\u0412\u0441\u0435 \u0437\u0430\u043F\u0438\u0441\u0438"); // Все записи
            titleArray.put("Begin Search",                  "\u041D\u0430\u0447\u0430\u0442\u044C \u043F\u043E\u0438\u0441\u043A"); // Начать поиск
            titleArray.put("Sorting Method",                "\u0421\u043E\u0440\u0442\u0438\u0440\u043E\u0432\u043A\u0430"); // Сортировка
            titleArray.put("Filename",                      "\u0418\u043C\u044F \u0444\u0430\u0439\u043B\u0430"); // Имя файла
            titleArray.put("Help",                          "\u041F\u043E\u043C\u043E\u0449\u044C"); // Помощь
            titleArray.put("Filename extension",            "\u0422\u0438\u043F \u0444\u0430\u0439\u043B\u0430"); // Тип файла
            titleArray.put("Tips",                          "\u041F\u043E\u0434\u0441\u043A\u0430\u0437\u043A\u0430"); // Подсказка
            titleArray.put("Export all",                    "\u042D\u043A\u0441\u043F\u043E\u0440\u0442 \u0432\u0441\u0435\u0433\u043E"); // Экспорт всего
            titleArray.put("Yes",                           "\u0414\u0430"); // Да
            titleArray.put("No",                            "\u041D\u0435\u0442"); // Нет
            titleArray.put("Skip: ",                        "\u041F\u0440\u043E\u043F\u0443\u0449\u0435\u043D\u043E: "); // Пропущено: 
        }   
        
        // Registered whatever the locale, so getThisI18N works in English mode too.
        i18nLocal = this;
    }

    /**
     * Null until the first I18N is constructed; FileIO and FileNameBox call it without checking.
     */
    public static I18N getThisI18N() { return i18nLocal; }
    
    /**
     * English mode returns the key unchanged. Russian mode returns the table value, which is null
     * for a key not in the table, since Hashtable.get returns null rather than throwing; the catch
     * returns the key only when the lookup itself throws.
     */
    public final String getViewStr(String original) {
        try {
            if (rusLanguage)
                return (String) titleArray.get(original);
            else
                return original;
        } catch (Exception e) {
            return original;
        }
    }
    
    /**
     * Both arrays hold ten messages in the same order, so an index means the same message in
     * either language: 1 is the read failure text FileIO.readFile returns, 2 the duplicate-name
     * warning FileNameBox shows. An index outside 0 to 9 throws ArrayIndexOutOfBoundsException,
     * and the arrays are built anew on each call.
     */
    public String getAlertText(int i) {
        if (rusLanguage) {
            String[] s = { "\"\u0411\u043B\u043E\u043A\u043D\u043E\u0442\" v1.0\n\u0410\u0432\u0442\u043E\u0440: QRS (writer@mail.example)\nhttp://textpad.example",
                           "\u0421\u0438\u0441\u0442\u0435\u043C\u043D\u0430\u044F \u043E\u0448\u0438\u0431\u043A\u0430:\n\"Don't read file.\"\n\u041F\u043E\u0436\u0430\u043B\u0443\u0439\u0441\u0442\u0430, \u043F\u0435\u0440\u0435\u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u0435 \u0442\u0435\u043B\u0435\u0444\u043E\u043D (\u0432\u044B\u043A\u043B\u044E\u0447\u0438\u0442\u0435/\u0432\u043A\u043B\u044E\u0447\u0438\u0442\u0435).", // Системная ошибка:\n"Don't read file."\nПожалуйста, перезагрузите телефон (выключите/включите).
                           "\u0417\u0430\u043F\u0438\u0441\u044C \u0441 \u0442\u0430\u043A\u0438\u043C \u0438\u043C\u0435\u043D\u0435\u043C \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442! \u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0434\u0440\u0443\u0433\u043E\u0435 \u0438\u043C\u044F!", // Запись с таким именем уже существует! Введите другое имя!
                           "\u041D\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043D\u0430\u044F \u043E\u0448\u0438\u0431\u043A\u0430", // Неизвестная ошибка
                           "\u0417\u0430\u043F\u0438\u0441\u044C \u0438\u043B\u0438 \u0444\u0430\u0439\u043B \u0441 \u0442\u0430\u043A\u0438\u043C \u0438\u043C\u0435\u043D\u0435\u043C \u043D\u0435 \u043D\u0430\u0439\u0434\u0435\u043D\u044B.", // Запись или файл с таким именем не найдены.
                           "\u041D\u0435\u0442 \u043C\u0435\u0441\u0442\u0430 \u043D\u0430 \u0434\u0438\u0441\u043A\u0435!", // Нет места на диске!
                           "\u041F\u0440\u043E\u0431\u043B\u0435\u043C\u044B \u0432 \u0441\u0438\u0441\u0442\u0435\u043C\u0435 \u0445\u0440\u0430\u043D\u0435\u043D\u0438\u044F RMS!", // Проблемы в системе хранения RMS!
                           "\u0412\u0432\u043E\u0434\u0438\u0442\u0435 \u0438\u043C\u044F \u0444\u0430\u0439\u043B\u0430, \u0438\u0441\u043F\u043E\u043B\u044C\u0437\u0443\u044F \u0442\u043E\u043B\u044C\u043A\u043E \u0446\u0438\u0444\u0440\u044B \u0438 \u043B\u0430\u0442\u0438\u043D\u0441\u043A\u0438\u0435 \u0431\u0443\u043A\u0432\u044B (\u043D\u0435 \u0431\u043E\u043B\u0435\u0435 11-\u0442\u0438 \u0431\u0435\u0437 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043D\u0438\u044F).", // Вводите имя файла, используя только цифры и латинские буквы (не более 11-ти без расширения).
                           "\u0417\u0430\u043C\u0435\u0449\u0430\u0442\u044C \u0437\u0430\u043F\u0438\u0441\u0438 \u0432 \u0442\u0435\u043B\u0435\u0444\u043E\u043D\u0435 \u043F\u0440\u0438 \u0418\u043C\u043F\u043E\u0440\u0442\u0435", // Замещать записи в телефоне при Импорте 
                           "\u0423\u0441\u0442\u0430\u043D\u043E\u0432\u043A\u0438 \u0434\u0435\u0439\u0441\u0442\u0432\u0443\u044E\u0442 \u0442\u043E\u043B\u044C\u043A\u043E \u0434\u043B\u044F \u0442\u0435\u043A\u0443\u0449\u0435\u0439 \u0441\u0435\u0441\u0441\u0438\u0438." }; // Установки действуют только для текущей сессии.
            return s[i];
        } else {
            String[] s = { "\"TextPadRus\" v1.0\nAuthor: QRS (writer@mail.example)\nhttp://textpad.example",
                           "System Error:\n\"Don't read file.\"\nPlease, reboot phone (off/on).",
                           "This Name already exist! Enter another name!",
                           "Unknown Error",
                           "Record or File not found.",
                           "Disk full Occupied!",
                           "RMS problem read!",
                           "Only numeric character data and/or Latin character must input at filename (no more than 11 without extension).",
                           "Replace phone entries from file",
                           "This settings have effect only current session." };
            return s[i];            
        }
    }
    
    /**
     * Chooses by the same static flag as the other lookups but reads no table, giving the same
     * word as the "Help" entry.
     */
    public String help() {
        if (rusLanguage)
            return "\u041F\u043E\u043C\u043E\u0449\u044C";
        else
            return "Help";
    }
}
